/*
 * Formats a millisecond time or the current time with a pattern in the default locale, and parses
 * text back to a Date.
 */
package com.ml.qingmu.personal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeRender {

    /** 按格式输出毫秒时间 */
    public static String getDate(String pattern, long millis) {
        // A new SimpleDateFormat on each call means no formatter, which keeps mutable state, is
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** 按格式输出当前时间 */
    public static String getDate(String pattern) {
        return getDate(pattern, System.currentTimeMillis());
    }

    /** 按格式解析时间，无法解析时返回 null */
    public static Date getTime(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
