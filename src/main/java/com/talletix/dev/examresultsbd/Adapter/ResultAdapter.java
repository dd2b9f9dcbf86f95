/*
 * Shows one row per SubjectClass in a result list, with a subject label ending in a colon and the
 * GPA text. The label uses the subject name unless the name is null or the literal text "null", in
 * which case it uses the subject code. A NullPointerException during binding is caught and
 * reported with a short toast instead of stopping the app.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

public class ResultAdapter  extends RecyclerView.Adapter<ResultAdapter.ViewHolder>{
    private Context mContext;
    private String mType;
    private ArrayList<SubjectClass> dataList;



    public  ResultAdapter(ArrayList<SubjectClass> dataList, Context context){
        this.mContext = context;
        this.dataList = dataList;
    }
    @Override
    public ResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_subject_result, parent, false);

        return (new ResultAdapter.ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(ResultAdapter.ViewHolder holder, int position) {
        try {
            // Fall back to the subject code when no usable name is present
            if (dataList.get(position).getSubjectName() != null){
                // Example: a name of "Physics" shows "Physics:", while a name of "null" with code
                // "136" shows "136:", the same as a missing name.
                if (!dataList.get(position).getSubjectName().equals("null"))
                    holder.name.setText(dataList.get(position).getSubjectName()+":");
                else
                    holder.name.setText(dataList.get(position).getSubjectCode()+":");
            }else
                holder.name.setText(dataList.get(position).getSubjectCode()+":");
            // If the list entry itself is null, the first getSubjectName call throws and the catch
            // below shows the toast; that row's views then keep whatever text they had.
            holder.gpa.setText(dataList.get(position).getGpa());
        }catch (NullPointerException e){
            // The toast uses the Context passed to the constructor.
            Toast.makeText(mContext, "Unable to get data", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }



    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name, gpa;
        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            name = itemView.findViewById(R.id.subjectName);
            gpa = itemView.findViewById(R.id.subjectGpa);

        }

        @Override
        public void onClick(View view){

        }



    }
}
