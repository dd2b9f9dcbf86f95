package com.talletix.dev.examresultsbd.ModelClass;

import java.io.Serializable;

/**
 * One suggested question: its text, its type (a label such as "ক"), its importance from 1 to 3
 * and whether the student has marked it done.
 */
public class QuestionModel implements Serializable {

    private String question;
    private String type;
    private int inportent;
    private boolean done;

    public QuestionModel() {
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getInportent() {
        return inportent;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
