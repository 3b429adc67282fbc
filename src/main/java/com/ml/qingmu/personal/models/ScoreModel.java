/*
 * Mutable holder for a student's three scores, studies, morals and skills, stored as doubles that
 * are set at construction and can be changed through setters.
 */
package com.ml.qingmu.personal.models;

/**
 * 学生分数
 */
public class ScoreModel {

    private double studies;
    private double morals;
    private double skills;

    /**
     * No range check is made, so any double is stored exactly as given, including a negative value
     * or NaN.
     */
    public ScoreModel(double studies, double morals, double skills) {
        this.studies = studies;
        this.morals = morals;
        this.skills = skills;
    }

    public double getStudies() {
        return studies;
    }

    public void setStudies(double studies) {
        this.studies = studies;
    }

    public double getMorals() {
        return morals;
    }

    public void setMorals(double morals) {
        this.morals = morals;
    }

    public double getSkills() {
        return skills;
    }

    public void setSkills(double skills) {
        this.skills = skills;
    }
}
