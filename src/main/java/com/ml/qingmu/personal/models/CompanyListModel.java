/*
 * Read-only shape of one page of company results: totalPages for paging and a list of DataBean
 * entries, each with an id, name, photo and scale. Nothing in the class assigns the fields, so
 * values that are absent stay 0 or null.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 公司列表（分页）
 */
public class CompanyListModel {

    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个公司
     */
    public static class DataBean {

        private int id;
        private String name;
        private String photo;
        /** 规模：人数上限如 "50"，或 "many" */
        private String scale;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getScale() {
            return scale;
        }
    }
}
