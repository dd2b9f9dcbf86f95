/*
 * Shows an exam's routine from the Firebase Realtime Database, chosen by buttons that each call
 * getRoutine with a path under "Routine" and set the exam label. getRoutine keeps one live
 * ValueEventListener in routineListener, with its reference in routineRef. Each tap detaches the
 * old listener before attaching the new one, and onDestroy detaches the last, so only the current
 * exam fills the shared routines list. The list is handed to RoutineAdapter once in onCreate and
 * is then refilled in place.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.talletix.dev.examresultsbd.Adapter.RoutineAdapter;
import com.talletix.dev.examresultsbd.ModelClass.RoutineDay;
import com.talletix.dev.examresultsbd.R;

import java.util.ArrayList;

public class Routine extends Activity {
    private TextView noRoutine,examName;
    private ArrayList<RoutineDay> routines;
    private RoutineAdapter routineAdapter;
    private Context context;
    private InterstitialAd interstitial;
    private AdView adView;
    private RecyclerView mRecyclerView;
    /**
     * The reference and listener are kept as a pair, because removeEventListener has to be called
     * on the same reference the listener was added to.
     */
    private DatabaseReference routineRef;
    private ValueEventListener routineListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        context = this;

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequestInt = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInt);

        routines = new ArrayList<>();

        noRoutine = findViewById(R.id.noRoutine);
        examName = findViewById(R.id.examName);
        // Before any tap the hint asks the user to pick an exam, and the list is empty.
        noRoutine.setVisibility(View.VISIBLE);
        noRoutine.setText("Click exam name for show routine");
        mRecyclerView = findViewById(R.id.routineRecycleView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // onDataChange clears and refills this same list object, then notifies the adapter.
        routineAdapter = new RoutineAdapter(routines, context);
        mRecyclerView.setAdapter(routineAdapter);

    }
    private void getRoutine(String exam){
        // The listener fires again whenever that node changes, until the next tap or onDestroy
        // removes it.
        if (routineListener != null)
            routineRef.removeEventListener(routineListener);
        // child() accepts a slash path, so "SSC/MAD" reads the nested node Routine/SSC/MAD.
        routineRef = FirebaseDatabase.getInstance().getReference().child("Routine").child(exam);
        routineListener = routineRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A non-empty snapshot replaces the whole list. A missing node clears it and shows
                // "No Routine Found".
                if (dataSnapshot.exists()){
                    noRoutine.setVisibility(View.GONE);
                    routines.clear();
                    for (DataSnapshot data : dataSnapshot.getChildren()){
                        // Each child is converted to RoutineDay by field name, and the list
                        // follows the order in which the snapshot gives its children.
                        RoutineDay routine = data.getValue(RoutineDay.class);
                        routines.add(routine);
                    }
                    routineAdapter.notifyDataSetChanged();

                }else {
                    noRoutine.setVisibility(View.VISIBLE);
                    noRoutine.setText("No Routine Found");
                    routines.clear();
                    routineAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (routineListener != null)
            routineRef.removeEventListener(routineListener);
    }


    /**
     * Shows the interstitial only once its load has finished; otherwise the call does nothing.
     */
    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }
    /**
     * PSC and JSC routines sit directly under Routine, and their label equals the node name.
     */
    public void PSC(View view){
        getRoutine("PSC");
        examName.setText("PSC");
    }
    public void JSC(View view){
        getRoutine("JSC");
        examName.setText("JSC");
    }
    public void SSC(View view){
        // SSC and HSC variants share a parent node and differ only in the second path segment,
        // while the label uses brackets: path "SSC/VOC" is shown as "SSC(VOC)".
        getRoutine("SSC/SSC");
        examName.setText("SSC");
    }
    public void SSCMAD(View view){
        getRoutine("SSC/MAD");
        examName.setText("SSC(MAD)");
    }public void SSCVOC(View view){
        getRoutine("SSC/VOC");
        examName.setText("SSC(VOC)");
    }public void HSC(View view){
        getRoutine("HSC/HSC");
        examName.setText("HSC");
    }
    public void HSCMAD(View view){
        getRoutine("HSC/MAD");
        examName.setText("HSC(MAD)");
    }public void HSCVOC(View view){
        getRoutine("HSC/VOC");
        examName.setText("HSC(VOC)");
    }

}
