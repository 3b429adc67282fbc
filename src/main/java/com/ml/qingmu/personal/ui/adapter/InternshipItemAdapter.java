/*
 * Binds each internship entry to an item_internship row showing the company name and a yyyy.MM
 * period. Recycled rows reuse the cached ViewHolder.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.InternshipsBean;
import com.ml.qingmu.personal.utils.TimeRender;

public class InternshipItemAdapter extends MyBaseAdapter<InternshipsBean> {

    public InternshipItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InternshipsBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_internship, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(model.getCompany());
        // an end time of 0 means the internship is still ongoing
        if (model.getEndTime() == 0L) {
            // An ongoing entry shows its begin month followed by "-至今", in the form yyyy.MM-至今.
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-至今");
        } else {
            // A finished entry joins two yyyy.MM values with a hyphen, giving yyyy.MM-yyyy.MM,
            // with the begin month first.
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-" + TimeRender.getDate("yyyy.MM", model.getEndTime()));
        }
        return convertView;
    }

    /**
     * Holds the name and period views of one internship row.
     */
    class ViewHolder {

        private TextView tvName;
        private TextView tvTime;

        ViewHolder(View view) {
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
