/*
 * Binds a company page's project entries to item_company_project rows, each showing an image
 * loaded by its attachment md5 and the project description. The ViewHolder kept as the row tag
 * lets recycled rows skip their view lookups.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.CompanyPageModel;
import com.ml.qingmu.personal.utils.ImageUtils;

public class CompanyProjectAdapter extends MyBaseAdapter<CompanyPageModel.ProjectsBean> {

    public CompanyProjectAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CompanyPageModel.ProjectsBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_company_project, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Here the attachment is used whole, without splitting on commas, so the full string is
        // sent as the md5 value.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getAttachment(), viewHolder.ivProjectImg);
        viewHolder.tvProjectDesc.setText(model.getDescription());
        return convertView;
    }

    /**
     * Caches the image and description views of one project row.
     */
    class ViewHolder {

        private ImageView ivProjectImg;
        private TextView tvProjectDesc;

        ViewHolder(View view) {
            ivProjectImg = (ImageView) view.findViewById(R.id.iv_project_img);
            tvProjectDesc = (TextView) view.findViewById(R.id.tv_project_desc);
        }
    }
}
