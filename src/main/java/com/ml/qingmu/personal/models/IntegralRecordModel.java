/*
 * Read-only holder for one points entry: the reason, the integer amount and the creation time in
 * milliseconds.
 */
package com.ml.qingmu.personal.models;

/**
 * 一条积分记录
 */
public class IntegralRecordModel {

    /** 积分来源或用途 */
    private String reason;
    /** 积分数 */
    private int integral;
    /** 时间（毫秒） */
    private long createtime;

    public String getReason() {
        return reason;
    }

    public int getIntegral() {
        return integral;
    }

    public long getCreatetime() {
        return createtime;
    }
}
