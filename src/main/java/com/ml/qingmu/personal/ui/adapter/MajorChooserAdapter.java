/*
 * Renders PositionTypeModel names as selectable rows. Each model's selected flag controls a marker
 * view and the row background. The flag lives in the models and this adapter only reads it, so
 * selection changes by updating the models and redrawing the list.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.PositionTypeModel;

public class MajorChooserAdapter extends MyBaseAdapter<PositionTypeModel> {

    public MajorChooserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionTypeModel model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_major, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvMajor.setText(model.getName());
        // Both branches set visibility and background, so a recycled row never keeps the previous
        // item's highlight. A selected row gets the visible marker on white, and any other row
        // gets no marker on gray_bg.
        if (model.isSelected()) {
            viewHolder.viewTag.setVisibility(View.VISIBLE);
            viewHolder.tvMajor.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.tvMajor.setBackgroundColor(context.getResources().getColor(R.color.gray_bg));
            viewHolder.viewTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the name text and the marker view of one item_major row.
     */
    class ViewHolder {

        private TextView tvMajor;
        private View viewTag;

        ViewHolder(View view) {
            tvMajor = (TextView) view.findViewById(R.id.tv_major);
            viewTag = view.findViewById(R.id.view_tag);
        }
    }
}
