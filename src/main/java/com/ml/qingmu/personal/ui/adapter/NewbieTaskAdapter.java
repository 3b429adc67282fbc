/*
 * Lists newbie tasks, each with a name, a description and a state button driven by the task's
 * complete code. The reward is not claimed here. Clicking a claimable task posts a message to the
 * Handler given to the two-argument constructor, and that handler's owner does the rest.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.TaskModel;

public class NewbieTaskAdapter extends MyBaseAdapter<TaskModel> {

    /**
     * Receives claim clicks, and only the two-argument constructor sets it.
     */
    private Handler handler;

    public NewbieTaskAdapter(Context context) {
        super(context);
    }

    public NewbieTaskAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskModel model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_newbie_task, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTaskName.setText(model.getName());
        viewHolder.tvTaskDesc.setText(model.getContent());
        // 0: not done, 1: done and reward claimable, 2: reward claimed
        if (model.getComplete() == 0) {
            // A disabled TextView does not run its click listener, so a listener left over from an
            // earlier item in this recycled row cannot fire.
            viewHolder.tvState.setEnabled(false);
            viewHolder.tvState.setText(R.string.text_undo);
        } else if (model.getComplete() == 1) {
            viewHolder.tvState.setEnabled(true);
            viewHolder.tvState.setText(R.string.text_get);
            // A new listener is attached on every bind and replaces any earlier one, so the id
            // sent always belongs to the task this row shows now.
            viewHolder.tvState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // obtainMessage takes a pooled Message already aimed at this handler. The
                    // receiver tells it apart by what equal to 0 and reads the task id from arg1.
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = model.getId();
                    handler.sendMessage(msg);
                }
            });
        } else if (model.getComplete() == 2) {
            viewHolder.tvState.setEnabled(false);
            viewHolder.tvState.setText(R.string.text_done);
        }
        return convertView;
    }

    class ViewHolder {

        private TextView tvTaskName;
        private TextView tvTaskDesc;
        /**
         * The state button is reused for all three complete codes, so each branch sets both its
         * text and whether it is enabled.
         */
        private TextView tvState;

        ViewHolder(View view) {
            tvTaskName = (TextView) view.findViewById(R.id.tv_task_name);
            tvTaskDesc = (TextView) view.findViewById(R.id.tv_task_desc);
            tvState = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
