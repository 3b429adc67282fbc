/*
 * Read-only shape of one page of résumé delivery feedback: totalPages and a list of records. Each
 * record holds a status code, the recruiter's message and the job it was sent to, stored as a
 * PositionModel.DataBean.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 投递反馈列表（分页）
 */
public class ResumeFeedbackModel {

    private int totalPages;
    private List<DataBean> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条投递记录
     */
    public static class DataBean {

        private int id;
        /** 0 未处理，1 不合适，2 存档待定，3 面试通知，4 面试不通过，5 面试通过 */
        private int status;
        /** 招聘方留言 */
        private String message;
        /** 投递的职位 */
        private PositionModel.DataBean job;

        public int getId() {
            return id;
        }

        /**
         * Returns the raw code; a missing field also gives 0, which reads the same as unprocessed.
         */
        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public PositionModel.DataBean getJob() {
            return job;
        }
    }
}
