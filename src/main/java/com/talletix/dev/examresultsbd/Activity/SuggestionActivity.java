/*
 * Shows one subject's chapters and their questions as a list, with three spinners that filter by
 * done state, question type and importance. On creation it reads a SubjectClass from the intent.
 * If a chapter list is already stored under the subject's name, that stored list replaces the
 * intent's chapters; if not, the intent's chapters are saved. Every spinner selection runs
 * filterQuestion, which builds a new filtered chapter list and installs a new SuggestionAdapter
 * instead of updating the old one. Pressing back shows the interstitial ad if it has loaded, then
 * closes the screen.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talletix.dev.examresultsbd.Adapter.SuggestionAdapter;
import com.talletix.dev.examresultsbd.ModelClass.QuestionModel;
import com.talletix.dev.examresultsbd.ModelClass.SubjectChapter;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class SuggestionActivity extends Activity {


    private RecyclerView mRecyclerView;
    /**
     * Replaced by a new SuggestionAdapter on every filter change rather than updated in place.
     */
    private SuggestionAdapter adapter;

    private InterstitialAd interstitial;

    private Spinner doneSpinner, questionTypeSpinner, importentSpinner;


    private TextView subjectName;

    private Context context;

    /**
     * Filled from the intent extra "obj"; every later read of the subject name goes through this
     * object.
     */
    private SubjectClass subjectClass;
    /**
     * Starts as the intent's chapter list, but saveAllChapterOffline swaps in the stored list when
     * one exists, so both the first display and all filtering work from that list.
     */
    private ArrayList<SubjectChapter> chapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequestInt = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInt);

        // Must be assigned before saveAllChapterOffline, which passes context to Utils.
        context = this;
        // Precondition: the launching intent carries a SubjectClass under "obj"; the next line
        // dereferences it.
        subjectClass = (SubjectClass) getIntent().getSerializableExtra("obj");
        chapters = subjectClass.getChapters();

        // Runs before the adapter is built so the first list shown is already the stored one when
        // any exists.
        saveAllChapterOffline();


        mRecyclerView = findViewById(R.id.suggestionView);
        subjectName = findViewById(R.id.subjectName);
        subjectName.setText(subjectClass.getSubjectName());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        adapter = new SuggestionAdapter(chapters, subjectClass.getSubjectName(), context);

        mRecyclerView.setAdapter(adapter);


        // Wired last because the spinner listeners call filterQuestion, which needs mRecyclerView
        // and chapters to be ready.
        setSpinner();

    }

    /**
     * An empty stored list means nothing is saved for this subject yet, so the intent's chapters
     * are written out. Otherwise the stored chapters take the place of the intent's for the rest
     * of this screen.
     */
    private void saveAllChapterOffline() {
        ArrayList<SubjectChapter> ch = Utils.getChapter(context, subjectClass.getSubjectName());
        if (ch.size() == 0) {
            Utils.saveChapters(context, subjectClass.getSubjectName(), chapters);
        } else {
            chapters = ch;
        }
    }

    private void setSpinner() {
        doneSpinner = findViewById(R.id.isDone);
        questionTypeSpinner = findViewById(R.id.questionTypeSpinner);
        importentSpinner = findViewById(R.id.importentSpinner);


        // filterQuestion compares the selected text with "Done" and "Not Done", so these strings
        // must stay spelled exactly like this, with "All" at position 0.
        final ArrayList<String> isDone = new ArrayList<>();
        isDone.add("All");
        isDone.add("Done");
        isDone.add("Not Done");

        ArrayAdapter<String> doneAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_medium, isDone) {
            @Override
            public int getCount() {
                return isDone.size();
            }
        };
        doneAdapter.setDropDownViewResource(R.layout.custom_spinner_list_medium);

        doneSpinner.setAdapter(doneAdapter);

        doneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filterQuestion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // "All" at position 0 turns the type filter off. Any other entry is matched against each
        // question's type with contains.
        final ArrayList<String> type = new ArrayList<>();
        type.add("All");
        type.add("ক");
        type.add("খ");
        type.add("গ");
        type.add("ঘ");

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_medium, type) {
            @Override
            public int getCount() {
                return type.size();
            }
        };
        typeAdapter.setDropDownViewResource(R.layout.custom_spinner_list_medium);

        questionTypeSpinner.setAdapter(typeAdapter);


        questionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filterQuestion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // The position is also the importance level: "*" is 1, "**" is 2 and "***" is 3. It is
        // compared directly with getInportent().
        final ArrayList<String> importent = new ArrayList<>();
        importent.add("All");
        importent.add("*");
        importent.add("**");
        importent.add("***");


        ArrayAdapter<String> importentAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_medium, importent) {
            @Override
            public int getCount() {
                return importent.size();
            }
        };
        importentAdapter.setDropDownViewResource(R.layout.custom_spinner_list_medium);

        importentSpinner.setAdapter(importentAdapter);


        importentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                filterQuestion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void filterQuestionRemove() {

        if (importentSpinner.getSelectedItemPosition() == 0
                && questionTypeSpinner.getSelectedItemPosition() == 0
                && doneSpinner.getSelectedItemPosition() == 0) {
            adapter = new SuggestionAdapter(chapters, subjectClass.getSubjectName(), context);
            mRecyclerView.setAdapter(adapter);
        } else {

            ArrayList<SubjectChapter> ch = new ArrayList<>();

            for (int i = 0; i < chapters.size(); i++) {
                for (int j = 0; j < chapters.get(i).getQuestions().size(); j++) {
                    if (chapters.get(i).getQuestions().get(j).getType() == null) {
                        chapters.get(i).getQuestions().get(j).setType(new String());
                    }
                }
            }


            String type = (String) questionTypeSpinner.getSelectedItem();
            String done = (String) doneSpinner.getSelectedItem();
            int important = importentSpinner.getSelectedItemPosition();


            for (int i = 0; i < chapters.size(); i++) {
                SubjectChapter sc = new SubjectChapter();
                sc.setChapter(chapters.get(i).getChapter());

                ArrayList<QuestionModel> questionModels = new ArrayList<>();
                for (int j = 0; j < chapters.get(i).getQuestions().size(); j++) {
                    if (chapters.get(i).getQuestions().get(j).getInportent() == important) {

                        if (type.equals("All")) {
                            if (done.equals("Done")) {
                                if (chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else if (done.equals("Not Done")) {
                                if (!chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else {
                                questionModels.add(chapters.get(i).getQuestions().get(j));
                            }
                        } else {

                            if (chapters.get(i).getQuestions().get(j).getType().equals(type)) {
                                if (done.equals("Done")) {
                                    if (chapters.get(i).getQuestions().get(j).isDone()) {
                                        questionModels.add(chapters.get(i).getQuestions().get(j));
                                    }
                                } else if (done.equals("Not Done")) {
                                    if (!chapters.get(i).getQuestions().get(j).isDone()) {
                                        questionModels.add(chapters.get(i).getQuestions().get(j));
                                    }
                                } else {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            }
                        }

                    } else if (important == 0) {

                        if (chapters.get(i).getQuestions().get(j).getType().equals(type)) {
                            if (done.equals("Done")) {
                                if (chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else if (done.equals("Not Done")) {
                                if (!chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else {
                                questionModels.add(chapters.get(i).getQuestions().get(j));
                            }
                        } else {
                            if (done.equals("Done")) {
                                if (chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else if (done.equals("Not Done")) {
                                if (!chapters.get(i).getQuestions().get(j).isDone()) {
                                    questionModels.add(chapters.get(i).getQuestions().get(j));
                                }
                            } else {
                                questionModels.add(chapters.get(i).getQuestions().get(j));
                            }
                        }
                    }
                }
                sc.setQuestions(questionModels);
                ch.add(sc);
            }

            adapter = new SuggestionAdapter(ch, subjectClass.getSubjectName(), context);
            mRecyclerView.setAdapter(adapter);
        }

    }

    /**
     * Rebuilds the visible list from chapters for the current three selections and shows it
     * through a new adapter. The filters run as separate removal passes over a copy: importance
     * first, then type, then done state.
     */
    private void filterQuestion() {

        // When every spinner is on All, the unfiltered chapters go straight to the adapter and no
        // copy is made.
        if (importentSpinner.getSelectedItemPosition() == 0
                && questionTypeSpinner.getSelectedItemPosition() == 0
                && doneSpinner.getSelectedItemPosition() == 0) {
            adapter = new SuggestionAdapter(chapters, subjectClass.getSubjectName(), context);
            mRecyclerView.setAdapter(adapter);
        } else {



            /** Copy each chapter's question list, so removing questions below leaves the original chapters untouched.*/
            ArrayList<SubjectChapter> ch = new ArrayList<>();
            for (int i = 0; i < chapters.size(); i++) {
                ArrayList<QuestionModel> questions = new ArrayList<>();
                SubjectChapter chapter = new SubjectChapter();
                chapter.setChapter(chapters.get(i).getChapter());
                for (int j = 0; j < chapters.get(i).getQuestions().size(); j++) {
                    QuestionModel que = chapters.get(i).getQuestions().get(j);
                    // The copied lists hold the same QuestionModel objects. Only list membership
                    // is independent, so the null-type fix below changes the shared questions in
                    // chapters too.
                    questions.add(que);

                    /** if type null then set empty as string. null string not accept in string contains method.
                     * */
                    if (chapters.get(i).getQuestions().get(j).getType() == null) {
                        chapters.get(i).getQuestions().get(j).setType(new String());
                    }
                }
                chapter.setQuestions(questions);
                ch.add(chapter);
            }


            // Type and done state are read as the displayed text, importance as the position.
            String type = (String) questionTypeSpinner.getSelectedItem();
            String done = (String) doneSpinner.getSelectedItem();
            int important = importentSpinner.getSelectedItemPosition();

            /** Importance filter: position 0 keeps all, otherwise only questions
             * whose importance equals the selected position stay.*/
            for (int i = 0; i < chapters.size(); i++) {
                // The loop bound uses chapters.size(), which equals ch.size() because ch holds one
                // copy per chapter. After a removal, j is decremented so the element that shifted
                // into slot j is checked next. For example, with [a, b], removing a at j=0 moves b
                // to 0, and j comes back to 0.
                for (int j = 0; j < ch.get(i).getQuestions().size(); j++) {
                    if (ch.get(i).getQuestions().get(j).getInportent() != important && important != 0) {
                        ch.get(i).getQuestions().remove(j);j--;
                    }
                }
            }


             for (int i = 0; i < chapters.size(); i++) {
                for (int j = 0; j < ch.get(i).getQuestions().size(); j++) {
                    // Uses contains, not equals, so a type string holding several letters passes
                    // the filter for each of them. An empty type, set above for nulls, never
                    // contains a selected letter and is removed.
                    if (!ch.get(i).getQuestions().get(j).getType().contains(type) && !type.equals("All")) {
                        ch.get(i).getQuestions().remove(j);j--;
                    }
                }
            }

            /** give filter by done item.
             * */
            for (int i = 0; i < chapters.size(); i++) {
                for (int j = 0; j < ch.get(i).getQuestions().size(); j++) {
                    // When "All" is selected, neither branch matches and this pass removes
                    // nothing.
                    if (done.equals("Done")) {
                        if (!ch.get(i).getQuestions().get(j).isDone()){
                            ch.get(i).getQuestions().remove(j);j--;
                        }
                    } else if (done.equals("Not Done")) {
                        if (ch.get(i).getQuestions().get(j).isDone()){
                            ch.get(i).getQuestions().remove(j);j--;
                        }
                    }
                }
            }

            // Chapters whose questions were all removed stay in ch and are still handed to the
            // adapter.
            adapter = new SuggestionAdapter(ch, subjectClass.getSubjectName(), context);
            mRecyclerView.setAdapter(adapter);
        }

    }


    @Override
    public void onBackPressed() {
        // The ad is shown only if it has finished loading; otherwise back simply closes the
        // screen.
        displayInterstitial();
        super.onBackPressed();
    }

    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
