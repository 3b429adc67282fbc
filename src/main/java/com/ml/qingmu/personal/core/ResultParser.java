/*
 * Turns raw HTTP callbacks into API-level callbacks on an OnResponseListener, passing the flag
 * given at construction back with every call so one listener can tell requests apart. A successful
 * response body is parsed as JSON: a true "success" sends the whole object to onAPISuccess, and
 * anything else goes to onAPIError with the body's code and message. Both the success and failure
 * paths treat code 100013 the same way: they delete the stored cookies and start LoginActivity,
 * then still report the error to the listener.
 */
package com.ml.qingmu.personal.core;

import android.content.Intent;
import android.text.TextUtils;

import com.ml.qingmu.personal.MyApplication;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析回调结果
 */
public class ResultParser implements CallbackWrapper.OnHttpListener {

    /**
     * Passed back unchanged as the first argument of every listener call.
     */
    private String flag;
    /**
     * May be null, and then both callbacks return without doing anything.
     */
    private OnResponseListener listener;

    public ResultParser(String flag, OnResponseListener listener) {
        this.flag = flag;
        this.listener = listener;
    }

    /**
     * With no listener, nothing is parsed or reported. An empty error body is reported as code -1.
     * A body that is not JSON, such as a proxy's error page, is reported as a network error too.
     */
    @Override
    public void onHttpFailure(final int code, final String error) {
        if (listener != null) {
            if (TextUtils.isEmpty(error)) {
                listener.onAPIError(flag, -1, "网络错误");
            } else {
                LogUtils.i(code + "-" + error);
                try {
                    JSONObject jsonObject = new JSONObject(error);
                    // optInt yields 0 when "code" is missing or not numeric, so such bodies are
                    // reported with code 0.
                    int errCode = jsonObject.optInt("code");
                    // Cookies are deleted before the login screen starts, and the error is still
                    // reported to the listener afterwards.
                    if (errCode == 100013) {//需要重新登录
                        OkHttpManager.getInstance().deleteCookie();
                        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                        // NEW_TASK is needed because the application context is not an Activity;
                        // CLEAR_TOP finishes any activities above an existing LoginActivity in the
                        // task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getContext().startActivity(intent);
                    }
                    // optString gives an empty string when "message" is absent.
                    String msg = jsonObject.optString("message");
                    listener.onAPIError(flag, errCode, msg);
                } catch (JSONException e) {
                    listener.onAPIError(flag, -1, "网络错误");
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onHttpSuccess(final int code, final String result) {
        if (listener != null) {
            try {
                if (TextUtils.isEmpty(result)) {
                    // A null or empty body is reported as DATA_IS_EMPTY without any attempt to
                    // parse it.
                    listener.onAPIError(flag, ErrorEvent.DATA_IS_EMPTY, "数据为空");
                } else {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or non-boolean "success" counts as false, so that body takes the
                    // error path.
                    boolean state = jsonObject.optBoolean("success");
                    if (state) {
                        listener.onAPISuccess(flag, jsonObject);
                    } else {
                        int errCode = jsonObject.optInt("code");
                        if (errCode == 100013) {//需要重新登录
                            OkHttpManager.getInstance().deleteCookie();
                            Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getContext().startActivity(intent);
                        }
                        String msg = jsonObject.optString("message");
                        listener.onAPIError(flag, errCode, msg);
                    }
                }
            } catch (JSONException e) {
                // Invalid JSON in a non-empty body is reported as PARSE_DATA_FAILURE here, whereas
                // onHttpFailure reports it as -1.
                listener.onAPIError(flag, ErrorEvent.PARSE_DATA_FAILURE, "数据解析失败");
                e.printStackTrace();
            }
        }
    }
}
