/*
 * Binds each WorkModel in the adapter's list to an item_work row that shows a cover image, the
 * work's name and its update date. Rows are recycled through a ViewHolder stored as the view tag,
 * so findViewById runs only once for each inflated view.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.WorkModel;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.TimeRender;

public class CollectionWorksAdapter extends MyBaseAdapter<WorkModel> {

    public CollectionWorksAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkModel model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // attachment holds comma-separated md5 values; the first one is the cover image
        if (!TextUtils.isEmpty(model.getAttachment())) {
            // split(",")[0] turns "a,b" into "a", and a value with no comma is used whole. When
            // attachment is empty, no image load is started.
            ImageUtils.setListImage(context, "/attachment?md5=" + model.getAttachment().split(",")[0], viewHolder.ivPic);
        }
        viewHolder.tvWorkName.setText(model.getName());
        // Only the date part of the update time is shown, as yyyy-MM-dd, and the time of day is
        // dropped.
        viewHolder.tvWorkTime.setText(TimeRender.getDate("yyyy-MM-dd", model.getUpdatetime()));
        return convertView;
    }

    /**
     * Holds the three child views of one item_work row, so rebinding a recycled row skips the
     * lookups.
     */
    class ViewHolder {

        private ImageView ivPic;
        private TextView tvWorkName;
        private TextView tvWorkTime;

        ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvWorkName = (TextView) view.findViewById(R.id.tv_work_name);
            tvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
        }
    }
}
