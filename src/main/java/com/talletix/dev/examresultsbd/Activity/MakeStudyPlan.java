/*
 * Lets the user build a list of study plan entries in a RecyclerView and store them under a
 * subject name. onCreate seeds the list with one blank entry and fills the static fields, so
 * makeNewTopic works only after onCreate has run. Saving with more than one entry opens a dialog
 * that wraps the whole list in a new StudyPlanModel, appends it to the stored plans and closes the
 * screen.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Adapter.MakeStudyPlanAdapter;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class MakeStudyPlan extends Activity {
    private Context context;
    /**
     * Set to this instance in onCreate, giving other classes a handle on the current screen.
     */
    public static MakeStudyPlan makeStudyPlan;
    private RecyclerView mRecyclerView;
    private static MakeStudyPlanAdapter adapter;
    /**
     * Static so makeNewTopic can reach it; the adapter holds this same list object, so added
     * entries appear after notifyDataSetChanged.
     */
    private static ArrayList<StudyPlanModel>studyPlanModels;
    TextView topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_study_plan);
        makeStudyPlan = this;
        context = this;
        studyPlanModels = new ArrayList<>();
        // One empty entry so the screen opens with a row to fill in.
        studyPlanModels.add(new StudyPlanModel());
        mRecyclerView = findViewById(R.id.makeStudyPlanRecycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new MakeStudyPlanAdapter(studyPlanModels,context);
        mRecyclerView.setAdapter(adapter);
        topic = findViewById(R.id.topicET);
    }

    /**
     * Appends a blank entry and redraws every row; before onCreate the static fields are null and
     * this call fails.
     */
    public static void makeNewTopic(){
        studyPlanModels.add(new StudyPlanModel());
        adapter.notifyDataSetChanged();
    }


    /**
     * With a single entry only adapter.save runs and no subject is asked for; with two or more the
     * subject dialog follows.
     */
    public void saveMyPlan(View view){
        if(studyPlanModels.size()==1){
            adapter.save();
        }else {
            adapter.save();
            showSubjectDialog();
        }
    }
    private void showSubjectDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_subject_name);
        final EditText subjectName = dialog.findViewById(R.id.subjectName);
        Button cancel = dialog.findViewById(R.id.cancleBtn);
        Button save = dialog.findViewById(R.id.saveBtn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(subjectName.getText().toString().isEmpty()){
                    subjectName.setError("Have to give a subject name");
                }else {
                    StudyPlanModel studyPlanModel = new StudyPlanModel();

                    studyPlanModel.setStudyPlanModels(studyPlanModels);
                    studyPlanModel.setTopic(subjectName.getText().toString());
                    // A null result means nothing is stored yet, so the first save starts a new
                    // list.
                    ArrayList<StudyPlanModel> allSub = Utils.getAllStudyPlan(context, Utils.STUDY_PLAN);
                    if(allSub==null){
                        allSub = new ArrayList<>();
                    }
                    allSub.add(studyPlanModel);
                    Utils.saveDataSingleItemDetails2(context, Utils.STUDY_PLAN,allSub);
                    // Runs only after a non-empty subject name; an empty one shows an error and
                    // keeps the dialog open.
                    finish();
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
