/*
 * Lists the subjects of one exam, named by the intent extra "exam". It first shows the copy stored
 * on the device, then stays in sync with the Firebase database node for that exam. A progress
 * dialog is opened only when a connection is found. It is dismissed as soon as stored subjects
 * exist, or on the first database callback. The listener and its reference are kept in fields so
 * onDestroy can detach them.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.talletix.dev.examresultsbd.Adapter.SubjectAdapter;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class SuggestionSubjectActivity extends Activity {

    private RecyclerView mRecyclerView;
    private SubjectAdapter adapter;
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * Key both for the stored copy and for the database child node.
     */
    private String examName;

    private Context context;
    private ArrayList<SubjectClass> subjects;
    /**
     * Kept with suggestionListener so onDestroy can detach the same listener from the same node.
     */
    private DatabaseReference suggestionRef;
    private ValueEventListener suggestionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssc);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        context = this;


        AdRequest adRequestInt = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInt);

        // Offline, only a toast is shown and no dialog opens; the stored subjects below are still
        // displayed.
        if (!Utils.isConnected(context)) {
            Toast.makeText(context, "Please Connect to the internet to see suggestion",
                    Toast.LENGTH_LONG).show();
        } else {
            Utils.showProcessDialog(context);
        }
        examName = getIntent().getStringExtra("exam");

        /*
        show the saved suggestions of this exam first; fresh ones are fetched
        from the database afterwards
         */
        subjects = Utils.getAllSuggestion(context, examName);
        // Stored subjects give the list something to show, so the dialog need not wait for the
        // database.
        if (subjects.size() > 0) {
            Utils.dissmissProcess();
        }

        mRecyclerView = findViewById(R.id.subjectRecycle);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // getSuggestion clears and refills this same list object, then calls notifyDataSetChanged
        // on this adapter.
        adapter = new SubjectAdapter(subjects, context);
        mRecyclerView.setAdapter(adapter);

        getSuggestion(examName);
    }


    private void getSuggestion(String exam) {
        // addValueEventListener stays attached until onDestroy, so every change under this exam
        // clears the list, refills it and overwrites the stored copy. If the node does not exist,
        // the current list is kept.
        suggestionRef = Utils.suggestionRef.child(exam);
        suggestionListener = suggestionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Dismissed on every callback, whether or not data exists, so the dialog never
                // waits on an empty node.
                Utils.dissmissProcess();
                if (dataSnapshot.exists()) {
                    subjects.clear();
                    for (DataSnapshot data :
                            dataSnapshot.getChildren()) {
                        // Each child node becomes one SubjectClass, added in the order the
                        // snapshot returns its children.
                        SubjectClass subjectClass = data.getValue(SubjectClass.class);
                        subjects.add(subjectClass);
                    }

                    // Overwrites the stored copy, which the next onCreate for this exam reads
                    // before the database answers.
                    Utils.saveAllSuggestion(context, exam, subjects);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Utils.dissmissProcess();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // suggestionRef and suggestionListener are always set, because onCreate always calls
        // getSuggestion.
        suggestionRef.removeEventListener(suggestionListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
