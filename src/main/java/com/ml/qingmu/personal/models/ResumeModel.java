/*
 * Read-only shape of a résumé: intention, skills, self-assessment, and lists of internships and
 * projects whose entries are Parcelable, so they can be handed to other screens.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 简历
 */
public class ResumeModel {

    /** 求职意向 */
    private String intention;
    /** 技能，字符串数组的 JSON 文本 */
    private String skill;
    /** 自我评价 */
    private String evaluating;
    private List<InternshipsBean> internships;
    private List<ProjectsBean> projects;

    public String getIntention() {
        return intention;
    }

    /**
     * Returned as raw JSON text; the caller must parse it into separate skills.
     */
    public String getSkill() {
        return skill;
    }

    public String getEvaluating() {
        return evaluating;
    }

    public List<InternshipsBean> getInternships() {
        return internships;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }
}
