/*
 * Read-only student record: id, student number, ID card number, three scores stored as doubles,
 * and nested school and major objects that stay null when absent. The major carries the
 * education-level code.
 */
package com.ml.qingmu.personal.models;

/**
 * 学籍记录
 */
public class VerifyStudentModel {

    private int id;
    /** 学号 */
    private String number;
    private String idCard;
    /** 学业、德育、技能三项分数 */
    private double studies;
    /**
     * Like studies, a plain double; no range is checked here.
     */
    private double morals;
    private double skills;
    private SchoolBean school;
    private MajorBean major;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getIdCard() {
        return idCard;
    }

    public double getStudies() {
        return studies;
    }

    public double getMorals() {
        return morals;
    }

    public double getSkills() {
        return skills;
    }

    public SchoolBean getSchool() {
        return school;
    }

    public MajorBean getMajor() {
        return major;
    }

    /**
     * 学校
     */
    public static class SchoolBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * 专业
     */
    public static class MajorBean {

        /** 学历：0 中专，1 大专，2 本科 */
        private int type;
        private String name;

        /**
         * Returns the raw code; values outside 0 to 2 pass through unchanged.
         */
        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
