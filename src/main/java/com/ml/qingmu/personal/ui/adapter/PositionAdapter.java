/*
 * Binds job postings to list rows and, in selection mode, keeps the set of postings the user has
 * ticked. getView fills each recycled row through a ViewHolder. A checkbox click runs
 * toggleChecked and then sends message 0 to the handler given to the constructor, so its owner can
 * react. The selection holds the records themselves, so ticks follow the data rather than the row
 * views.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.TimeRender;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位Adapter
 */
public class PositionAdapter extends MyBaseAdapter<PositionModel.DataBean> {

    /**
     * Created only by the three-argument constructor. Membership uses List.contains, so it relies
     * on how DataBean defines equals.
     */
    private List<PositionModel.DataBean> mSelectedList;

    private Handler handler;

    private boolean showSelect;

    public PositionAdapter(Context context) {
        super(context);
    }

    /**
     * Selection-mode constructor: rows show a checkbox, and the handler receives message 0 after
     * each click.
     */
    public PositionAdapter(Context context, boolean showSelect, Handler handler) {
        super(context);
        this.showSelect = showSelect;
        this.handler = handler;
        mSelectedList = new ArrayList<>();
    }

    private boolean isSelected(PositionModel.DataBean model) {
        return mSelectedList.contains(model);
    }

    /**
     * Adds the record at position if absent and removes it if present, so two calls on one
     * position cancel out.
     */
    public void toggleChecked(int position) {
        if (isSelected(list.get(position))) {
            removeSelected(position);
        } else {
            setSelected(position);
        }
    }

    /**
     * Clearing first keeps records that were already selected from being added twice.
     */
    public void toggleAll() {
        mSelectedList.clear();
        for (int i = 0; i < list.size(); i++) {
            mSelectedList.add(list.get(i));
        }
    }

    /**
     * Only records among the current items are dropped; any other selected records stay.
     */
    public void toggleCancelAll() {
        mSelectedList.removeAll(list);
    }

    private void setSelected(int position) {
        if (!mSelectedList.contains(list.get(position))) {
            mSelectedList.add(list.get(position));
        }
    }

    private void removeSelected(int position) {
        if (mSelectedList.contains(list.get(position))) {
            mSelectedList.remove(list.get(position));
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show up as checkbox state
     * on the next bind.
     */
    public List<PositionModel.DataBean> getSelectedList(){
        return mSelectedList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PositionModel.DataBean model = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_position, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (showSelect) {
            holder.cbSelect.setVisibility(View.VISIBLE);
            // A new listener is set on every bind, so a reused row's checkbox acts on the position
            // that row now shows.
            holder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleChecked(position);
                    LogUtils.i("toggleChecked");
                    handler.obtainMessage(0).sendToTarget();
                }
            });
            // Set from the selection on every bind; otherwise a reused row would keep the previous
            // record's tick.
            holder.cbSelect.setChecked(isSelected(model));
        } else {
            holder.cbSelect.setVisibility(View.GONE);
        }
        // The icon is loaded by its md5 through the attachment path, e.g. abc gives
        // /attachment?md5=abc.
        ImageUtils.setListImage(context, "/attachment?md5=" + model.getCompanyIcon(), holder.ivPic);
        holder.tvCompany.setText(model.getCompanyName());
        holder.tvPositionName.setText(model.getName());
        // E.g. min 5000 and max 8000 show as 5000-8000元.
        holder.tvSalary.setText(model.getSalaryMin() + "-" + model.getSalaryMax() + "元");
        holder.tvAddr.setText(model.getAddr());
        holder.tvEducation.setText(model.getQualifications());
        holder.tvDateline.setText("截止投递：" + TimeRender.getDate("yyyy-MM-dd HH:mm", model.getDeadline()));
        // Both branches are needed because rows are reused between records with and without a
        // deliver value.
        if (model.getDeliver() != null) {
            holder.tvStatus.setVisibility(View.VISIBLE);
        } else {
            holder.tvStatus.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        private CheckBox cbSelect;

        private ImageView ivPic;

        private TextView tvCompany;

        private TextView tvPositionName;

        private TextView tvSalary;

        private TextView tvAddr;

        private TextView tvEducation;

        private TextView tvDateline;

        private TextView tvStatus;

        ViewHolder(View view) {
            // The selection checkbox is the view with id cb_delete in item_position.
            cbSelect = (CheckBox) view.findViewById(R.id.cb_delete);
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
