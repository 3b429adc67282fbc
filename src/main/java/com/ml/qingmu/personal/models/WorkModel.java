/*
 * Read-only portfolio entry: id, name, description, image references, and creation and update
 * times in milliseconds.
 */
package com.ml.qingmu.personal.models;

/**
 * 一个作品
 */
public class WorkModel {

    private int id;
    private String name;
    private String description;
    /** 图片 md5，以逗号分隔 */
    private String attachment;
    /** 上传时间（毫秒） */
    private long createtime;
    /** 更新时间（毫秒） */
    private long updatetime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns one comma-joined string; splitting it into separate md5 values is left to the
     * caller.
     */
    public String getAttachment() {
        return attachment;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getUpdatetime() {
        return updatetime;
    }
}
