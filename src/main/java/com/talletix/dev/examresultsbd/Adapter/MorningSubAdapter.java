/*
 * Feeds a RecyclerView with pairs of subjects drawn from two parallel lists. Each row inflates
 * list_morning_sub and fills its two text views from the same index of each list, so the order of
 * the lists is the order of the rows.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

/**
 * The subjects of one exam day: row i shows the morning subject i beside the noon subject i.
 * RoutineAdapter pads the shorter list with "X", so both lists have the same length.
 */
public class MorningSubAdapter extends RecyclerView.Adapter<MorningSubAdapter.ViewHolder>{
    private Context mContext;
    private ArrayList<SubjectClass> morning;
    private ArrayList<SubjectClass> noon;


    /**
     * Both lists are kept as given, not copied, so later changes to them show only once the
     * adapter is told to refresh.
     */
    public MorningSubAdapter(ArrayList<SubjectClass> morning, ArrayList<SubjectClass> noon, Context context){
        this.mContext = context;
        this.morning = morning;
        this.noon = noon;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_morning_sub, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.morningSub.setText(morning.get(position).getSubjectName());
        holder.noonSub.setText(noon.get(position).getSubjectName());
    }

    @Override
    public int getItemCount() {
        // Only the morning list sets the row count. The noon list must have at least as many
        // entries, or binding the last rows throws IndexOutOfBoundsException. A null morning list
        // gives zero rows.
        return morning == null ? 0 : morning.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView morningSub, noonSub;

        ViewHolder(View itemView) {
            super(itemView);
            morningSub = itemView.findViewById(R.id.morningSub);
            noonSub = itemView.findViewById(R.id.noonSub);
        }
    }
}
