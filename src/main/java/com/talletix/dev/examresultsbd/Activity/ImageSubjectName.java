/*
 * Lists the subjects stored under question/<exam> in Firebase Realtime Database, where the exam
 * path comes from the "exam" Intent extra, and shows them through SubjectAdapterImage. onCreate
 * sets up an empty list and adapter, opens a progress dialog only when Utils reports a connection,
 * and attaches a value listener that refills the list on each change. onDestroy detaches that
 * listener. Ads are requested alongside.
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talletix.dev.examresultsbd.Adapter.SubjectAdapterImage;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;

public class ImageSubjectName extends Activity {


    private RecyclerView mRecyclerView;
    private SubjectAdapterImage adapter;
    private ArrayList<SubjectClass> subjects;
    private Context context;
    private String examName;
    private InterstitialAd interstitial;
    private AdView adView;
    /**
     * Kept as fields so that onDestroy can remove this exact listener from this same reference.
     */
    private DatabaseReference questionRef;
    private ValueEventListener questionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_subject_name);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        context = this;
        // When offline, only a toast is shown and no progress dialog opens; the database read
        // below starts either way.
        if (!Utils.isConnected(context))
            Toast.makeText(context, "Please Connect to the internet to see suggestion", Toast.LENGTH_LONG).show();
        else Utils.showProcessDialog(context);

        AdRequest adRequestInt = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInt);

        // Used as the child path in getImage, so the caller has to supply it.
        examName = getIntent().getStringExtra("exam");

        subjects = new ArrayList<>();
        mRecyclerView = findViewById(R.id.subjectRecycle);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Bound to the still-empty list so that the RecyclerView has an adapter before any data
        // arrives.
        adapter = new SubjectAdapterImage(subjects, context);

        mRecyclerView.setAdapter(adapter);


        getImage();

    }

    private void getImage() {

        // addValueEventListener delivers the current data and again on every later change to this
        // node, until onDestroy removes the listener.
        questionRef = FirebaseDatabase
                .getInstance()
                .getReference()
                .child("question")
                .child(examName);
        questionListener = questionRef.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // A delivery for a node with no data leaves the list as it is.
                        if (dataSnapshot.exists()) {
                            // Clearing first stops a repeat delivery from appending the same
                            // subjects twice.
                            subjects.clear();
                            Utils.dissmissProcess();
                            for (DataSnapshot data : dataSnapshot.getChildren()) {
                                // Each child node is mapped onto SubjectClass and kept in the
                                // order the snapshot gives.
                                SubjectClass subjectClass = data.getValue(SubjectClass.class);
                                subjects.add(subjectClass);
                            }


                            // Each update sets a new adapter over the refilled list, which rebinds
                            // every row.
                            adapter = new SubjectAdapterImage(subjects, context);

                            mRecyclerView.setAdapter(adapter);

                        }

                    }

                    // A failed or denied read closes the progress dialog from onCreate and says
                    // so.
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
        // getImage sets questionRef during onCreate, so it is present here; removing the listener
        // stops callbacks from reaching this finished activity.
        questionRef.removeEventListener(questionListener);
    }


}
