/*
 * Passes every argument unchanged to DatePickerDialog, so monthOfYear is zero-based here too.
 */
package com.ml.qingmu.personal.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框（简历中起止时间的选择）
 */
public class MyDatePickerDialog extends DatePickerDialog {

    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
