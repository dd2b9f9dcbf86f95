/*
 * Binds a list of QuestionModel items into rows inflated from list_suggestion, showing the
 * question text, an optional type, an importance rating and a done checkbox. Each row's checkbox
 * listener writes the new done state back into the shared list and saves that model through
 * Utils.saveQuestionCheck under the subject name given to the constructor. It then recolours the
 * row. Binding sets the CHECKED colour for items already done, and the listener sets CHECKED or
 * UNCHECKED on every later toggle.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.ModelClass.QuestionModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder>{
    private Context context;
    private ArrayList<QuestionModel> dataList;
    private String subjectName;


    public QuestionAdapter(ArrayList<QuestionModel> dataList, String subjectName, Context context) {
        this.context= context;
        this.dataList = dataList;
        this.subjectName = subjectName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_suggestion, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Done items get the CHECKED colour when the row is bound; toggles after that are coloured
        // by the checkbox listener in the ViewHolder.
        if (dataList.get(position).isDone())
            holder.questionListLayout.setBackgroundResource(R.color.CHECKED);

        holder.questionBody.setText(dataList.get(position).getQuestion());
        // The type text is set only when the model has a type.
        if (dataList.get(position).getType()!=null)
            holder.questionType.setText(dataList.get(position).getType());
        // The value from getInportent becomes the number of stars shown on the RatingBar.
        holder.importent.setRating(dataList.get(position).getInportent());
        // RecyclerView reuses rows, and setChecked notifies the checkbox listener whenever the
        // value actually changes, so binding a reused row can also run the save path.
        holder.isDone.setChecked(dataList.get(position).isDone());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView questionBody, questionType;
        RatingBar importent;
        CheckBox isDone;
        LinearLayout questionListLayout;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);

            questionBody= itemView.findViewById(R.id.questionBody);
            questionType= itemView.findViewById(R.id.questionType);
            importent = itemView.findViewById(R.id.importent);
            isDone = itemView.findViewById(R.id.isDone);
            questionListLayout = itemView.findViewById(R.id.questionListLayout);


            // Persist the checked state and update the row background
            isDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The position is read when the event fires, so the model updated and saved is
                    // the one this row shows now, not the one it showed when the holder was
                    // created.
                    dataList.get(getAdapterPosition()).setDone(isChecked);
                    Utils.saveQuestionCheck(context, subjectName, dataList.get(getAdapterPosition()));
                    if (isChecked)
                        questionListLayout.setBackgroundResource(R.color.CHECKED);
                    else
                        questionListLayout.setBackgroundResource(R.color.UNCHECKED);
                }
            });

        }

        @Override
        public void onClick(View view){

        }


    }
}
