/*
 * Read-only shape of a single job posting's detail view. The top level carries the posting's own
 * fields. CompanyBean gives the employer's id, name, scale and address, and CreatorBean gives the
 * recruiter's user id, name, avatar and title. Nothing in the class assigns the fields, so values
 * that are absent stay 0 or null, including the nested company and creator objects.
 */
package com.ml.qingmu.personal.models;

/**
 * 职位详情，含公司和发布人（招聘者）
 */
public class PositionDetailModel {

    private int id;
    private String name;
    /** 截止投递时间（毫秒） */
    private long deadline;
    /**
     * The salary bounds are plain ints; no unit and no min-not-above-max rule is enforced here.
     */
    private int salaryMin;
    private int salaryMax;
    private String addr;
    private String qualifications;
    private String description;
    /**
     * Either nested object is null when the response omits it, so check it before reading its
     * fields.
     */
    private CompanyBean company;
    private CreatorBean creator;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDeadline() {
        return deadline;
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

    public String getDescription() {
        return description;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    /**
     * 公司
     */
    public static class CompanyBean {

        private int id;
        private String name;
        /** 规模：人数上限如 "50"，或 "many" */
        private String scale;
        private String addr;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScale() {
            return scale;
        }

        public String getAddr() {
            return addr;
        }
    }

    /**
     * 发布人
     */
    public static class CreatorBean {

        /**
         * An int here, while ChatUserModel keeps its user id as a String, so a caller that links
         * the two must convert it.
         */
        private int userId;
        private String name;
        /**
         * Holds the recruiter's avatar reference exactly as received.
         */
        private String head;
        private String position;

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public String getPosition() {
            return position;
        }
    }
}
