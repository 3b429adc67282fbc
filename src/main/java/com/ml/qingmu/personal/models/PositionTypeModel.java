/*
 * Two-level job category tree: each top-level type has an id, a name and a list of child types.
 * Both levels add a mutable selected flag that tracks the choice on screen; every other field is
 * read-only.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 职位类型（一级），含子类型
 */
public class PositionTypeModel {

    private int id;
    private String name;
    /** 界面选中状态 */
    private boolean selected;
    private List<ChildrenBean> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Setting a parent's flag leaves its children's flags unchanged; each level must be updated
     * separately.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * 子类型
     */
    public static class ChildrenBean {

        private int id;
        private String name;
        /** 界面选中状态 */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
