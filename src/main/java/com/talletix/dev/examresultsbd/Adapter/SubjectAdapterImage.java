package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;

import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import java.util.ArrayList;

/**
 * The board-question subjects: the same rows as SubjectAdapter, which open nothing.
 */
public class SubjectAdapterImage extends SubjectAdapter {

    public SubjectAdapterImage(ArrayList<SubjectClass> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    protected void openSubject(SubjectClass subject) {
    }
}
