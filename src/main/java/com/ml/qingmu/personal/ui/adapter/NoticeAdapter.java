/*
 * Notice list rows. Each row is inflated once and its title, time and description views are cached
 * in a ViewHolder kept as the view's tag. Recycled rows are refilled from the NoticeModel at that
 * position.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.NoticeModel;

/**
 * 通知列表Adapter：标题、时间、内容
 */
public class NoticeAdapter extends MyBaseAdapter<NoticeModel> {

    public NoticeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the inherited list directly, the same item getItem returns.
        NoticeModel model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notice, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Only views inflated above are recycled here, so the tag is always this class's
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(model.getTitle());
        // The time is passed to setText as the model returns it, without the TimeRender formatting
        // the other adapters use.
        holder.tvTime.setText(model.getTime());
        holder.tvDesc.setText(model.getDesc());
        return convertView;
    }

    class ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvDesc;

        ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_notice_title);
            tvTime = (TextView) view.findViewById(R.id.tv_notice_time);
            tvDesc = (TextView) view.findViewById(R.id.tv_notice_desc);
        }
    }
}
