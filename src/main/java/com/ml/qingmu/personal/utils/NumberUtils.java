/*
 * isNumber accepts only an optional minus sign followed by digits, so "1.5" and "" fail; toInt
 * returns 0 for null, for non-numbers and for values beyond the int range.
 */
package com.ml.qingmu.personal.utils;

/**
 * 数字工具
 */
public class NumberUtils {

    /** 是否为整数 */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+");
    }

    /** 转为整数，失败返回 0 */
    public static int toInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
