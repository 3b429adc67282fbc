/*
 * Immutable pair of a tag id and its text, set once through the constructor.
 */
package com.ml.qingmu.personal.models;

/**
 * 技能标签
 */
public class SkillTagModel {

    private int id;
    private String tag;

    public SkillTagModel(int id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
