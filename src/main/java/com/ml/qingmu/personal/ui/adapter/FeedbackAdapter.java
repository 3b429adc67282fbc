/*
 * Lists the results of résumé submissions. Each entry's job supplies the company icon, company
 * name, position name, address, qualifications and deadline. The entry's own status code is turned
 * into a label by matchFeedbackStatus. Rows reuse the item_position layout and a ViewHolder cached
 * as the view tag.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.ResumeFeedbackModel;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.TimeRender;

public class FeedbackAdapter extends MyBaseAdapter<ResumeFeedbackModel.DataBean> {

    public FeedbackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResumeFeedbackModel.DataBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LogUtils.i("getCompanyIcon" + model.getJob().getCompanyIcon());
        // Every job field is read through model.getJob(), so each entry is expected to carry a job
        // object.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getJob().getCompanyIcon(), viewHolder.ivPic);
        viewHolder.tvCompany.setText(model.getJob().getCompanyName());
        viewHolder.tvPositionName.setText(model.getJob().getName());
        // The status label is written into the tvSalary view of the shared item_position layout.
        viewHolder.tvSalary.setText(matchFeedbackStatus(model.getStatus()));
        viewHolder.tvAddr.setText(model.getJob().getAddr());
        viewHolder.tvEducation.setText(model.getJob().getQualifications());
        // The deadline keeps hours and minutes, in yyyy-MM-dd HH:mm form, after the 截止投递： label.
        viewHolder.tvDateline.setText("截止投递：" + TimeRender.getDate("yyyy-MM-dd HH:mm", model.getJob().getDeadline()));
        return convertView;
    }

    /**
     * Maps status codes 0 to 5, in switch order, to these labels: unprocessed, unsuitable, on
     * hold, interview invited, interview failed and interview passed. Any other code leaves result
     * null, and TextView.setText(null) then shows empty text.
     */
    private String matchFeedbackStatus(int status) {
        String result = null;
        switch (status) {
            case 0:
                result = "未处理";
                break;
            case 1:
                result = "不合适";
                break;
            case 2:
                result = "存档待定";
                break;
            case 3:
                result = "面试通知";
                break;
            case 4:
                result = "面试不通过";
                break;
            case 5:
                result = "面试通过";
                break;
        }
        return result;
    }

    /**
     * Caches the row views that getView binds, so their lookups happen once for each inflated row.
     */
    class ViewHolder {

        private ImageView ivPic;
        private TextView tvCompany;
        private TextView tvPositionName;
        private TextView tvSalary;
        private TextView tvAddr;
        private TextView tvEducation;
        private TextView tvDateline;
        private TextView tvStatus;

        ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvPositionName = (TextView) view.findViewById(R.id.tv_position_name);
            tvSalary = (TextView) view.findViewById(R.id.tv_salary);
            tvCompany = (TextView) view.findViewById(R.id.tv_company);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvEducation = (TextView) view.findViewById(R.id.tv_education);
            tvDateline = (TextView) view.findViewById(R.id.tv_dateline);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }
}
