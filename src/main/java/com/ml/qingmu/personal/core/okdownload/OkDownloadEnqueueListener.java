/*
 * Callbacks that report a queued download's start status and its progress with byte counts, then
 * its finish, error, pause, restart or cancel.
 */
package com.ml.qingmu.personal.core.okdownload;

public interface OkDownloadEnqueueListener {
    void onStart(int status);

    void onProgress(int progress, long currentBytes, long totalBytes);

    void onFinish();

    void onError(OkDownloadError error);

    void onPause();

    void onRestart();

    void onCancel();
}
