/*
 * Shows a list of images, where each item is a string used as the md5 key of an attachment. Rows
 * are reused through a one-field ViewHolder, and the image load is handed to ImageUtils.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.utils.ImageUtils;

/**
 * 作品集Adapter
 */
public class WorkItemAdapter extends MyBaseAdapter<String> {

    public WorkItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_pic, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each string is appended to the attachment path, e.g. abc becomes /attachment?md5=abc.
        ImageUtils.setListImage(context, "/attachment?md5=" + model, holder.ivWorkPic);
        return convertView;
    }

    class ViewHolder {

        private ImageView ivWorkPic;

        ViewHolder(View view) {
            ivWorkPic = (ImageView) view.findViewById(R.id.iv_work_pic);
        }
    }
}
