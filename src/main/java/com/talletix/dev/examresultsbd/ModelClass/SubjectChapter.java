/*
 * One chapter of a suggestion subject with its questions. The list starts empty rather than null,
 * so it can be looped over or added to at once, until setQuestions replaces it.
 */
package com.talletix.dev.examresultsbd.ModelClass;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectChapter implements Serializable {

    private String chapter;
    private ArrayList<QuestionModel> questions = new ArrayList<>();

    public SubjectChapter() {
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public ArrayList<QuestionModel> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<QuestionModel> questions) {
        this.questions = questions;
    }
}
