/*
 * Read-only aggregate behind the personal center. It combines profile info, account data, the
 * résumé, the student record and the latest work with counters for résumé completion, number of
 * works and points. It nests the existing ResumeModel, VerifyStudentModel and WorkModel instead of
 * copying their fields, and any part the response leaves out stays null or 0.
 */
package com.ml.qingmu.personal.models;

/**
 * 个人中心概要
 */
public class UserSummaryModel {

    private InfoBean info;
    private UserBean user;
    /**
     * Named cv but holds a full ResumeModel, including its internship and project lists.
     */
    private ResumeModel cv;
    private VerifyStudentModel student;
    /** 最新作品 */
    private WorkModel works;
    /** 简历完善度（百分比） */
    private int cvCompletion;
    private int worksCount;
    /**
     * A single points total, separate from the detailed IntegralModel.
     */
    private int integral;

    public InfoBean getInfo() {
        return info;
    }

    public UserBean getUser() {
        return user;
    }

    public ResumeModel getCv() {
        return cv;
    }

    public VerifyStudentModel getStudent() {
        return student;
    }

    public WorkModel getWorks() {
        return works;
    }

    public int getCvCompletion() {
        return cvCompletion;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public int getIntegral() {
        return integral;
    }

    /**
     * 个人资料
     */
    public static class InfoBean {

        private int userId;
        private String name;
        private String head;
        /**
         * An integer code; this class defines no mapping from codes to values.
         */
        private int sex;
        private String phone;
        private String school;
        private String specialty;
        private String qualifications;

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public int getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getQualifications() {
            return qualifications;
        }
    }

    /**
     * 账号
     */
    public static class UserBean {

        /**
         * The only field in the account object; getPassword returns it unchanged.
         */
        private String password;

        public String getPassword() {
            return password;
        }
    }
}
