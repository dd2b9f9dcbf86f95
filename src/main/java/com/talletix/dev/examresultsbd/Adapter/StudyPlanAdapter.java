/*
 * Lists saved study plans in a RecyclerView, one list_study_plan row per plan showing its topic
 * text. Each row's ViewHolder is its own click listener, so a tap on a row starts the detail
 * screen for the plan in that row.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Activity.ViewStudyPlan;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

/**
 * One row per saved plan showing its topic (a subject's name for a plan of several topics).
 * Tapping a row opens ViewStudyPlan with the plan under Utils.STUDY_PLAN.
 */
public class StudyPlanAdapter extends RecyclerView.Adapter<StudyPlanAdapter.ViewHolder>{
    /**
     * Used only to build and start the Intent, so it must be a context that can start activities.
     */
    private Context context;
    private ArrayList<StudyPlanModel> dataList;

    public StudyPlanAdapter(ArrayList<StudyPlanModel> dataList, Context context) {
        this.context= context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_study_plan, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.topicTV.setText(dataList.get(position).getTopic());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView topicTV;

        ViewHolder(View itemView) {
            super(itemView);
            // The holder, not the adapter, listens for taps on its row view, so each tap knows
            // which row it came from.
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            topicTV = itemView.findViewById(R.id.topicTV);
        }

        @Override
        public void onClick(View view){
            Intent intent = new Intent(context, ViewStudyPlan.class);
            // getAdapterPosition is read at tap time, so the plan sent is the one in that row now.
            // The whole plan, with any nested topic plans, travels as a Serializable extra.
            intent.putExtra(Utils.STUDY_PLAN, dataList.get(getAdapterPosition()));
            context.startActivity(intent);
        }


    }
}
