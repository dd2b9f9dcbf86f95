/*
 * Shows subjects as list_subject rows in a RecyclerView. Each row's holder listens for taps and
 * passes the tapped subject to openSubject, which starts SuggestionActivity. Keeping the tap and
 * the action apart lets a subclass change what a tap does without touching binding.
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

import com.talletix.dev.examresultsbd.Activity.SuggestionActivity;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

/**
 * One row per subject showing its name. Tapping a row opens its suggestions, with the subject
 * passed whole under "obj".
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder>{
    private Context context;
    private ArrayList<SubjectClass> dataList;


    public SubjectAdapter(ArrayList<SubjectClass> dataList, Context context) {
        this.context= context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_subject, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.subjectName.setText(dataList.get(position).getSubjectName());
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * This protected method is the hook for taps: SubjectAdapterImage overrides it with an empty
     * body, so its rows do nothing when tapped.
     */
    protected void openSubject(SubjectClass subject) {
        Intent intent = new Intent(context, SuggestionActivity.class);
        // The subject goes as a Serializable extra, so its chapters and their questions travel
        // with it.
        intent.putExtra("obj", subject);
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subjectName;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            subjectName = itemView.findViewById(R.id.subjectName);
        }

        @Override
        public void onClick(View view){
            // The position is taken when the row is tapped, not when it was bound, so the subject
            // sent matches the row's current place in dataList.
            openSubject(dataList.get(getAdapterPosition()));
        }


    }
}
