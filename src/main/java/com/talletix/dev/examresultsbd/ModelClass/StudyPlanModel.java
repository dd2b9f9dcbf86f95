/*
 * Holds one study plan as plain get/set fields and travels whole between screens as a Serializable
 * extra, as StudyPlanAdapter sends it under Utils.STUDY_PLAN. A subject's plan nests its topic
 * plans in this same type, and because ArrayList is serializable those nested plans go along with
 * it. Dates and times are kept as text, so nothing here checks their format or that the end comes
 * after the start.
 */
package com.talletix.dev.examresultsbd.ModelClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A study plan: one topic with its dates, times ("hh:mm AM") and alarm offsets in minutes, or a
 * subject whose topics are held in studyPlanModels (null for a single plan).
 */
public class StudyPlanModel implements Serializable {

    private String id;
    private String topic;
    private String note;
    /**
     * Kept as text next to the dates and times; nothing here works it out from them, so it can
     * disagree with them.
     */
    private String duratiom;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    /**
     * Both offsets are 0 when never set.
     */
    private int notiBefore;
    private int notiEnd;
    private ArrayList<StudyPlanModel> studyPlanModels;

    public StudyPlanModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDuratiom() {
        return duratiom;
    }

    public void setDuratiom(String duratiom) {
        this.duratiom = duratiom;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getNotiBefore() {
        return notiBefore;
    }

    public void setNotiBefore(int notiBefore) {
        this.notiBefore = notiBefore;
    }

    public int getNotiEnd() {
        return notiEnd;
    }

    public void setNotiEnd(int notiEnd) {
        this.notiEnd = notiEnd;
    }

    /**
     * Returns the held list itself, so changes made through it change this plan.
     */
    public ArrayList<StudyPlanModel> getStudyPlanModels() {
        return studyPlanModels;
    }

    public void setStudyPlanModels(ArrayList<StudyPlanModel> studyPlanModels) {
        this.studyPlanModels = studyPlanModels;
    }
}
