/*
 * Lists the chapters of a subject. Each row has a chapter title and a nested RecyclerView of that
 * chapter's questions, run by a QuestionAdapter that gets the same subject name and Context, so
 * checkbox changes are saved under that subject. Tapping the chapter header switches the nested
 * list between VISIBLE and GONE and swaps the arrow icon. The open or folded state is kept only in
 * the views, and each bind opens the row again.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.ModelClass.SubjectChapter;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder>{
    private Context context;
    private ArrayList<SubjectChapter> dataList;
    private String subjectName;


    public SuggestionAdapter(ArrayList<SubjectChapter> dataList, String subjectName, Context context) {
        this.context= context;
        this.dataList = dataList;
        this.subjectName = subjectName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_chapter, parent, false);

        return (new ViewHolder(v));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chapterTv.setText(dataList.get(position).getChapter());
        // A recycled row may have been folded for another chapter; each chapter starts open.
        holder.questionView.setVisibility(View.VISIBLE);
        holder.collopas.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
        // A new QuestionAdapter is built on each bind and receives this chapter's own question
        // list, so check changes update these model objects.
        QuestionAdapter subAdapter = new QuestionAdapter(dataList.get(position).getQuestions(), subjectName, context);
        holder.questionView.setAdapter(subAdapter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView chapterTv;
        ImageView collopas;

        RecyclerView questionView;
        RelativeLayout chapterLayout;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            chapterTv= itemView.findViewById(R.id.chapterTV);
            collopas= itemView.findViewById(R.id.collopas);

            chapterLayout= itemView.findViewById(R.id.chapterLayout);
            // The header and the whole row share this listener, and onClick tells them apart by
            // view id, so only header taps fold or unfold the questions.
            chapterLayout.setOnClickListener(this);

            questionView= itemView.findViewById(R.id.questionView);
            // Each chapter's nested list gets its own vertical LinearLayoutManager built from the
            // adapter's Context.
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
            questionView.setLayoutManager(mLayoutManager);
            questionView.setHasFixedSize(true);

        }

        @Override
        public void onClick(View view){

            // Toggle the chapter's question list and its arrow icon
            switch (view.getId()){
                case R.id.chapterLayout:

                    // A visible list becomes GONE and shows the drop-down arrow; any other state
                    // becomes VISIBLE and shows the drop-up arrow, the same icon that binding
                    // sets.
                    if (questionView.getVisibility() == View.VISIBLE){
                        questionView.setVisibility(View.GONE);
                        collopas.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                    }else {
                        questionView.setVisibility(View.VISIBLE);
                        collopas.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                    }

            }

        }


    }
}
