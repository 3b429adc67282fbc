/*
 * Shows one text row per second-level category and highlights it from each item's own isSelected
 * flag. The adapter holds no selection state of its own, so whoever changes that flag on the items
 * must refresh the list for the highlight to change.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.PositionTypeModel;

/**
 * 二级子类选择Adapter
 */
public class SubMajorChooserAdapter extends MyBaseAdapter<PositionTypeModel.ChildrenBean> {

    public SubMajorChooserAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionTypeModel.ChildrenBean model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sub_major, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSubMajor.setText(model.getName());
        // Both branches set the state explicitly, since a recycled row would otherwise keep the
        // highlight of the item it showed before.
        if (model.isSelected()) {
            holder.tvSubMajor.setSelected(true);
        } else {
            holder.tvSubMajor.setSelected(false);
        }
        return convertView;
    }

    class ViewHolder {

        private TextView tvSubMajor;

        ViewHolder(View view) {
            tvSubMajor = (TextView) view.findViewById(R.id.tv_sub_major);
        }
    }
}
