/*
 * Binds company list entries to item_company rows. Each row shows a logo fetched from the
 * attachment endpoint by its photo md5, the company name, and a head-count range. The range comes
 * from matchScale, which turns the server's scale code into a fixed label. Recycled rows reuse the
 * ViewHolder kept in their tag.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.CompanyListModel;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.NumberUtils;

public class CompanyAdapter extends MyBaseAdapter<CompanyListModel.DataBean> {

    public CompanyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyListModel.DataBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The photo value is added straight after md5= in the relative attachment path that
        // ImageUtils loads.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getPhoto(), viewHolder.ivCompanyFace);
        viewHolder.tvCompanyName.setText(model.getName());
        viewHolder.tvCompanySize.setText(matchScale(model.getScale()));
        return convertView;
    }

    // maps the scale code (upper bound of head count, or "many") to a display text
    private String matchScale(String scale) {
        LogUtils.i("scale=" + scale);
        String result;
        if (NumberUtils.isNumber(scale)) {
            switch (NumberUtils.toInt(scale)) {
                case 50:
                    result = "1-49人";
                    break;
                case 100:
                    result = "50－99人";
                    break;
                case 500:
                    result = "100－499人";
                    break;
                case 1000:
                    result = "500－999人";
                    break;
                case 2000:
                    result = "1000－2000人";
                    break;
                case 5000:
                    result = "2000－5000人";
                    break;
                default:
                    result = "未知";
                    break;
            }
        } else {
            if (scale.equals("many")) {
                result = "10000人以上";
            } else {
                result = "未知";
            }
        }
        return result;
    }

    /**
     * Caches the logo, name and size views of one item_company row.
     */
    class ViewHolder {

        private ImageView ivCompanyFace;
        private TextView tvCompanyName;
        private TextView tvCompanySize;

        ViewHolder(View view) {
            ivCompanyFace = (ImageView) view.findViewById(R.id.iv_company_face);
            tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
            tvCompanySize = (TextView) view.findViewById(R.id.tv_company_size);
        }
    }
}
