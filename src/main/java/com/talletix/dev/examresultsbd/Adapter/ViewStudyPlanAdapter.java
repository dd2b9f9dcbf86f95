/*
 * Shows study plans as cards with topic, note, duration, reminder offsets and start and end date
 * and time. Each card's edit button opens EditStudyPlan with that plan. The constructor first
 * removes a last entry that has no topic. It removes it from the list passed in, so the caller's
 * list changes too. Binding copies the model's values straight into text views, with " minute"
 * added to the two reminder values.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Activity.EditStudyPlan;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

public class ViewStudyPlanAdapter extends RecyclerView.Adapter<ViewStudyPlanAdapter.ViewHolder>{
    private Context context;
    private String mType;
    private ArrayList<StudyPlanModel> dataList;

    public ViewStudyPlanAdapter(ArrayList<StudyPlanModel> dataList, Context context) {
        // The check below reads index size() - 1, so an empty list throws
        // IndexOutOfBoundsException, a null list throws NullPointerException, and at most one
        // topic-less entry, the last, is removed.
        this.context= context;
        // Drop a trailing entry that has no topic
        if (dataList.get(dataList.size() - 1).getTopic() == null)
            dataList.remove(dataList.size() - 1);
        // The stored list is the same object that was trimmed above, not a copy.
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_view_study_plan, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.topicTV.setText(dataList.get(position).getTopic());
        holder.noteTv.setText(dataList.get(position).getNote());
        // The value from getDuratiom is shown as it is, with no unit added.
        holder.durationTv.setText(dataList.get(position).getDuratiom());
        // Example: a value of 15 from getNotiBefore shows "15 minute"; the unit is added the same
        // way for every value.
        holder.notiStart.setText(dataList.get(position).getNotiBefore() +" minute");
        holder.notiEnd.setText(dataList.get(position).getNotiEnd() +" minute");
        holder.endDayTV.setText(dataList.get(position).getEndDate());
        holder.startDayTV.setText(dataList.get(position).getStartDate());
        holder.endTimeTV.setText(dataList.get(position).getEndTime());
        holder.startTimeTV.setText(dataList.get(position).getStartTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView topicTV, noteTv, durationTv, notiEnd, notiStart, startDayTV, startTimeTV, endDayTV, endTimeTV;
        LinearLayout editButton;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            topicTV = itemView.findViewById(R.id.topicTV);
            noteTv = itemView.findViewById(R.id.noteTv);
            durationTv = itemView.findViewById(R.id.durationTV);
            notiEnd = itemView.findViewById(R.id.notiEndTv);
            notiStart = itemView.findViewById(R.id.notiStartTv);
            startDayTV = itemView.findViewById(R.id.startDayTV);
            startTimeTV = itemView.findViewById(R.id.startTimeTV);
            endDayTV = itemView.findViewById(R.id.endDayTV);
            endTimeTV = itemView.findViewById(R.id.endTimeTV);

            editButton = itemView.findViewById(R.id.editButt);
            // The edit button and the whole row share this listener, and onClick checks the id, so
            // only the edit button opens the editor.
            editButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){

            if (view.getId() == R.id.editButt){
                // putExtra with an object needs StudyPlanModel to be Serializable or Parcelable,
                // and EditStudyPlan must read it back under the same key.
                Intent intent = new Intent (context, EditStudyPlan.class);
                // The position is read at click time. The model is passed whole under the key
                // "obj".
                intent.putExtra("obj", dataList.get(getAdapterPosition()));
                context.startActivity(intent);
            }

        }


    }
}
