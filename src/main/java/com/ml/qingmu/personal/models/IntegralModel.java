package com.ml.qingmu.personal.models;

/**
 * 积分
 */
public class IntegralModel {

    /** 当前积分 */
    private int current;
    /** 累计积分 */
    private int total;
    /** 获得记录，IntegralRecordModel 数组的 JSON 文本 */
    private String addLog;
    /** 消费记录，IntegralRecordModel 数组的 JSON 文本 */
    private String costLog;

    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public String getAddLog() {
        return addLog;
    }

    public String getCostLog() {
        return costLog;
    }
}
