/*
 * List rows for points records, shared by the earned and spent lists. Each row is inflated once.
 * Its three text views are cached in a ViewHolder stored as the view's tag, and recycled rows
 * reuse that holder to show the reason, the formatted time and the points value.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.IntegralRecordModel;
import com.ml.qingmu.personal.utils.TimeRender;

/**
 * 积分记录Adapter：来源/用途、时间和积分数（获得与消耗两个列表共用）
 */
public class IntegralRecordAdapter extends MyBaseAdapter<IntegralRecordModel> {

    public IntegralRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the inherited list directly, which gives the same item getItem would.
        IntegralRecordModel model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_integral_record, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled views always come from the branch above, so their tag always holds a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvReason.setText(model.getReason());
        // The creation time is formatted as yyyy-MM-dd HH:mm.
        holder.tvTime.setText(TimeRender.getDate("yyyy-MM-dd HH:mm", model.getCreatetime()));
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        holder.tvIntegral.setText(String.valueOf(model.getIntegral()));
        return convertView;
    }

    class ViewHolder {

        private TextView tvReason;
        private TextView tvTime;
        private TextView tvIntegral;

        ViewHolder(View view) {
            tvReason = (TextView) view.findViewById(R.id.tv_reason);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        }
    }
}
