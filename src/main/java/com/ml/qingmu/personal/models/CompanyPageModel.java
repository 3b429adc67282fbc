/*
 * Read-only shape of a company home page: icon, name, scale, nature code, address, introduction
 * and a list of showcased projects. Nothing in the class assigns the fields, so values that are
 * absent stay null or 0.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 公司主页
 */
public class CompanyPageModel {

    private String icon;
    private String name;
    /** 规模：人数上限如 "50"，或 "many" */
    private String scale;
    /** 公司性质 */
    private int nature;
    private String addr;
    private String introduce;
    /**
     * This nested ProjectsBean is a different class from the top-level models.ProjectsBean, which
     * is a Parcelable résumé entry.
     */
    private List<ProjectsBean> projects;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getScale() {
        return scale;
    }

    /**
     * Returns the raw integer code; this class defines no mapping from codes to names.
     */
    public int getNature() {
        return nature;
    }

    public String getAddr() {
        return addr;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * 公司项目
     */
    public static class ProjectsBean {

        /** 图片 md5 */
        private String attachment;
        private String description;

        /**
         * Returns the md5 string exactly as stored, not an image address.
         */
        public String getAttachment() {
            return attachment;
        }

        public String getDescription() {
            return description;
        }
    }
}
