/*
 * Writes info-level messages under one fixed tag; a null message is logged as the text "null".
 */
package com.ml.qingmu.personal.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "qingmu";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
