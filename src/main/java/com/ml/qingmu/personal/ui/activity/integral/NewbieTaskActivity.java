/*
 * Lists newbie tasks and completes one when the adapter asks. The adapter posts a message to
 * handler with the task id in arg1, and the handler starts doTask. On success "refresh_integral"
 * is set, so IntegralActivity reloads when resumed, and the list is fetched again. Replies to the
 * list fetch and to task completion both reach onAPISuccess, which branches by path.
 */
package com.ml.qingmu.personal.ui.activity.integral;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.TaskModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.NewbieTaskAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.SharedPrefUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 新手任务页面
 */
public class NewbieTaskActivity extends BaseActivity implements OnResponseListener {
    private ListView lvTask;
    private NewbieTaskAdapter newbieTaskAdapter;
    /**
     * Created as a field of the activity on the main thread, so messages from the adapter are
     * handled there and may update the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 0 means complete the task whose id is in arg1; for example, arg1 3 is sent
                // as "3".
                case 0:
                    showProgressDialog(true);
                    ApiImpl.getInstance().doTask(msg.arg1 + "", NewbieTaskActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbie_task);
        initView();
        initData();
    }


    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_newbie_task));

        lvTask = (ListView) findViewById(R.id.lv_task);
        newbieTaskAdapter = new NewbieTaskAdapter(this, handler);
        lvTask.setAdapter(newbieTaskAdapter);

    }

    private void initData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getIntegralTask(this);
    }

    @Override
    public void onAPISuccess(String url, JSONObject response) {
        hideProgressDialog();
        switch (url) {
            case "/api/personal/integral/task":
                Gson gson = new Gson();
                List<TaskModel> taskModelList = gson.fromJson(response.optString("data"), new TypeToken<List<TaskModel>>() {
                }.getType());
                if (taskModelList != null && taskModelList.size() > 0) {
                    // The first task returned is dropped and not listed; a missing or empty list
                    // leaves the current items unchanged.
                    taskModelList.remove(0);
                    newbieTaskAdapter.setItems(taskModelList);
                }
                break;
            case "/api/personal/integral/complete_task":
                CustomToast.showToast(NewbieTaskActivity.this, "您已获得相应积分");
                // Tells IntegralActivity to reload the points on its next onResume.
                SharedPrefUtils.setInt(this, "refresh_integral", 1);
                // Fetches the list again so it shows the updated task states; this also shows the
                // progress dialog again.
                initData();
                break;
        }
    }

    @Override
    public void onAPIError(String url, int statusCode, String err_msg) {
        hideProgressDialog();

        CustomToast.showToast(NewbieTaskActivity.this, err_msg);

    }
}
