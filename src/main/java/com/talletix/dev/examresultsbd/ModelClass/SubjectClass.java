/*
 * A plain Serializable holder, so a subject and its nested chapters can ride whole in an Intent
 * extra.
 */
package com.talletix.dev.examresultsbd.ModelClass;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subject: a result row (name, code, grade), a suggestion subject with its chapters, or a
 * routine entry.
 */
public class SubjectClass implements Serializable {

    private String subjectName;
    private String subjectCode;
    private String gpa;
    /**
     * Starts empty and has no setter; callers fill it through getChapters, which returns this same
     * list.
     */
    private ArrayList<SubjectChapter> chapters = new ArrayList<>();

    public SubjectClass() {
    }

    /**
     * The name may be null; the result screen then shows the code instead, as ResultBySmsTest
     * checks with course extras.
     */
    public SubjectClass(String subjectName, String subjectCode, String gpa) {
        this.subjectName = subjectName;
        this.subjectCode = subjectCode;
        this.gpa = gpa;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getGpa() {
        return gpa;
    }

    public ArrayList<SubjectChapter> getChapters() {
        return chapters;
    }
}
