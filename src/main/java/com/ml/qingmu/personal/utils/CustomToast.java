/*
 * Thin wrappers that build a toast with the given text and show it at once; they differ only in
 * display length.
 */
package com.ml.qingmu.personal.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
