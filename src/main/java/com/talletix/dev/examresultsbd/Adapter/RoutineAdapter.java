/*
 * Renders one routine day per row: its date and a nested RecyclerView that lists morning and noon
 * subjects together through a MorningSubAdapter. Before the nested adapter is built, binding
 * replaces a null morning or noon list with an empty one. It then pads the shorter list with
 * SubjectClass entries named "X" until both lists are the same size. These changes are written
 * back into the RoutineDay objects of the shared list. Each bind creates a new MorningSubAdapter
 * for the row.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.ModelClass.RoutineDay;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

public class RoutineAdapter extends RecyclerView.Adapter<RoutineAdapter.ViewHolder>{
    private Context mContext;
    private String mType;
    private ArrayList<RoutineDay> dataList;



    public RoutineAdapter(ArrayList<RoutineDay> dataList, Context context){
        this.mContext = context;
        this.dataList = dataList;
    }
    @NonNull
    @Override
    public  ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_routine, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.day.setText(dataList.get(position).getDate());
        // Null lists are replaced by empty ones stored on the model, so the size comparisons below
        // never dereference null.
        if (dataList.get(position).getMorning() == null){
            dataList.get(position).setMorning(new ArrayList<SubjectClass>());
        }
        if (dataList.get(position).getNoon() == null){
            dataList.get(position).setNoon(new ArrayList<SubjectClass>());
        }

        // Pad the shorter list with "X" placeholders so morning and noon rows line up
        try {
            // Example: with 1 morning and 3 noon subjects, the loop runs for x = 1 and 2 and adds
            // two "X" entries, so both lists have 3 items.
            if (dataList.get(position).getMorning().size() < dataList.get(position).getNoon().size()){
                ArrayList<SubjectClass> arrayList = dataList.get(position).getMorning();
                for (int x=dataList.get(position).getMorning().size(); x<dataList.get(position).getNoon().size(); x++) {
                    SubjectClass subjectClass= new SubjectClass();
                    subjectClass.setSubjectName("X");
                    arrayList.add(subjectClass);
                }
                // The padded list is set back on the model, so binding the same day again finds
                // equal sizes and adds no more placeholders.
                dataList.get(position).setMorning(arrayList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // This is the mirror case, which pads noon up to the morning count; when the sizes are
            // equal, neither block runs.
            if (dataList.get(position).getMorning().size() > dataList.get(position).getNoon().size()){
                ArrayList<SubjectClass> arrayList = dataList.get(position).getNoon();
                for (int x=dataList.get(position).getNoon().size(); x<dataList.get(position).getMorning().size(); x++) {
                    SubjectClass subjectClass= new SubjectClass();
                    subjectClass.setSubjectName("X");
                    arrayList.add(subjectClass);
                }
                dataList.get(position).setNoon(arrayList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The two lists are passed separately but now have equal length, so each index pairs a
        // morning entry with a noon entry.
        MorningSubAdapter subAdapter = new MorningSubAdapter(dataList.get(position).getMorning(),
                dataList.get(position).getNoon(), mContext);
        holder.morningRecyclerView.setAdapter(subAdapter);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RecyclerView morningRecyclerView;
        TextView day;


        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            day = itemView.findViewById(R.id.dateTV);

            morningRecyclerView= itemView.findViewById(R.id.morningSubView);
            // Each row's nested list gets its own vertical LinearLayoutManager built from the
            // adapter's Context; setHasFixedSize tells RecyclerView that adapter changes will not
            // change its size.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            morningRecyclerView.setLayoutManager(mLayoutManager);
            morningRecyclerView.setHasFixedSize(true);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
