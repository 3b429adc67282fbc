/*
 * Project-experience rows. Each row is inflated once with a cached ViewHolder and shows the
 * project name and its month range. An end time of 0 is shown as ongoing instead of being
 * formatted as a date.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.ProjectsBean;
import com.ml.qingmu.personal.utils.TimeRender;

/**
 * 项目经验Adapter：项目名称和起止月份（yyyy.MM），结束时间为0表示至今
 */
public class ProjectItemAdapter extends MyBaseAdapter<ProjectsBean> {

    public ProjectItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectsBean model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_project, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(model.getName());
        // An end time of exactly 0 shows the begin month followed by "-至今", for example
        // "yyyy.MM-至今". Any other value shows both months.
        if (model.getEndTime() == 0L) {
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-至今");
        } else {
            // Both ends use the same yyyy.MM pattern joined by a hyphen, giving "yyyy.MM-yyyy.MM".
            viewHolder.tvTime.setText(TimeRender.getDate("yyyy.MM", model.getBeginTime()) + "-" + TimeRender.getDate("yyyy.MM", model.getEndTime()));
        }
        return convertView;
    }

    class ViewHolder {

        private TextView tvName;
        private TextView tvTime;

        ViewHolder(View view) {
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
