/*
 * Read-only points task: id, name, description text and a completion code, returned as the raw
 * int.
 */
package com.ml.qingmu.personal.models;

/**
 * 积分任务
 */
public class TaskModel {

    private int id;
    private String name;
    private String content;
    /** 0 未完成，1 可领取奖励，2 已领取 */
    private int complete;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getComplete() {
        return complete;
    }
}
