/*
 * Shows a StudyPlanModel taken from the intent extra Utils.STUDY_PLAN as a RecyclerView list. When
 * the model has no nested plan list, the model itself is wrapped as the only item. The static
 * studyPlan field is set to each new instance in onCreate.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talletix.dev.examresultsbd.Adapter.ViewStudyPlanAdapter;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class ViewStudyPlan extends Activity {

    private RecyclerView mRecyclerView;
    private ViewStudyPlanAdapter adapter;
    /**
     * Overwritten with the newest instance each time onCreate runs.
     */
    public static ViewStudyPlan studyPlan;

    private Context context;
    private StudyPlanModel studyPlanModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_study_plan);

        context = this;
        studyPlan = this;
        studyPlanModel = (StudyPlanModel) getIntent().getSerializableExtra(Utils.STUDY_PLAN);

        mRecyclerView = findViewById(R.id.studyPlanRecycleView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        // A null nested list is the single-plan case: the model itself becomes a one-item list, so
        // the adapter always receives a list.
        if (studyPlanModel.getStudyPlanModels() == null) {
            ArrayList<StudyPlanModel> temp = new ArrayList<>();
            temp.add(studyPlanModel);
            adapter = new ViewStudyPlanAdapter(temp, context);
        } else {
            adapter = new ViewStudyPlanAdapter(studyPlanModel.getStudyPlanModels(), context);
        }

        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
}
