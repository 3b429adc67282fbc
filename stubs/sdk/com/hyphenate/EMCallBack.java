// Stand-in for the chat SDK's com.hyphenate.EMCallBack (Hyphenate/easemob), which is not served here.
package com.hyphenate;

/**
 * 异步操作的回调
 */
public interface EMCallBack {

    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String error);
}
