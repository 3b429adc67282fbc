/*
 * Read-only shape of one page of job listings: totalPages for paging and a list of DataBean
 * summaries. Each summary carries the company name and icon directly on the job instead of nesting
 * a company object. ResumeFeedbackModel reuses DataBean for the job in each delivery record.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 职位列表（分页）
 */
public class PositionModel {

    /**
     * Stays 0 when the response does not include it.
     */
    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个职位
     */
    public static class DataBean {

        private int id;
        private String name;
        private String companyName;
        private String companyIcon;
        private int salaryMin;
        private int salaryMax;
        private String addr;
        private String qualifications;
        /** 截止投递时间（毫秒） */
        private long deadline;
        /** 投递记录，未投递时为 null */
        private Object deliver;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyIcon() {
            return companyIcon;
        }

        public int getSalaryMin() {
            return salaryMin;
        }

        public int getSalaryMax() {
            return salaryMax;
        }

        public String getAddr() {
            return addr;
        }

        public String getQualifications() {
            return qualifications;
        }

        public long getDeadline() {
            return deadline;
        }

        /**
         * Declared as Object, so without a cast to some other type the value is only useful for a
         * null test.
         */
        public Object getDeliver() {
            return deliver;
        }
    }
}
