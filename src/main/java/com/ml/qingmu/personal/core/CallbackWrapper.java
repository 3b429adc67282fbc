package com.ml.qingmu.personal.core;

/**
 * 网络请求回调
 */
public class CallbackWrapper {

    /**
     * 请求结果，在主线程回调：2xx 走 onHttpSuccess，其他状态码走 onHttpFailure，网络异常时 body 为空
     */
    public interface OnHttpListener {
        void onHttpSuccess(int code, String body);

        void onHttpFailure(int code, String body);
    }
}
