/*
 * Lists the saved study plans and keeps a daily reminder alarm for the start and the end of each
 * plan. Plans come from Utils.getAllStudyPlan under Utils.STUDY_PLAN. onResume calls
 * notifyNewList, which reloads them, walks top-level and nested entries in setUpNotification,
 * turns each time text into a Calendar in creteNotification, registers a repeating alarm for the
 * NotificationStudyPlan service in creteNotificationFinal, and then swaps in a new adapter. The
 * list, adapter, view and context are static, so notifyNewList can run without an instance but
 * acts on the views of the last created screen.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talletix.dev.examresultsbd.Adapter.StudyPlanAdapter;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Service.NotificationStudyPlan;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class StudyPlan extends Activity {
    private static StudyPlanAdapter adapter;
    private static ArrayList<StudyPlanModel> studyPlanModels;
    private static RecyclerView mRecyclerView;
    private InterstitialAd interstitial;
    private AdView adView;
    /**
     * Set in onCreate; creteNotificationFinal uses it to build the service intent and to reach the
     * AlarmManager.
     */
    private static Context context ;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_plan);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        context=this;
        AdRequest adRequestInt = new AdRequest.Builder().build();
        interstitial.loadAd(adRequestInt);
        studyPlanModels = Utils.getAllStudyPlan(context,Utils.STUDY_PLAN);
        mRecyclerView = findViewById(R.id.studyPlanRecycleView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        adapter = new StudyPlanAdapter(studyPlanModels, context);
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }

    }

    /**
     * Needs onCreate to have run first, since it reads the static context and RecyclerView. Alarms
     * are registered again on every call, and each replaces the earlier one with the same request
     * code.
     */
    public static void notifyNewList(){
        studyPlanModels = Utils.getAllStudyPlan(context,Utils.STUDY_PLAN);
        setUpNotification();
        adapter = new StudyPlanAdapter(studyPlanModels, context);
        mRecyclerView.setAdapter(adapter);
    }

    private static void setUpNotification() {
        // A plan with a nested list schedules only the nested entries that have an id; a plan
        // without one schedules itself, with no id check.
        for (int i=0; i<studyPlanModels.size(); i++){
            if (studyPlanModels.get(i).getStudyPlanModels() != null){
                for (int j=0; j<studyPlanModels.get(i).getStudyPlanModels().size(); j++){
                    if (studyPlanModels.get(i).getStudyPlanModels().get(j).getId() != null){
                        creteNotification(studyPlanModels.get(i).getStudyPlanModels().get(j));
                    }
                }
            }else {
                creteNotification(studyPlanModels.get(i));
            }
        }
    }

    private static void creteNotification(StudyPlanModel studyPlanModel) {

        // Both calendars start from the current date and time, so the date, seconds and
        // milliseconds keep their present values and only the hour, minute and half-day are
        // replaced.
        Calendar endCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        // Times are read as "h:mm AM" text: "9:30 PM" splits on the colon into "9" and "30 PM",
        // then on the space into "30" and "PM".
        String[] etime = studyPlanModel.getEndTime().split(":");
        String[] amPm = etime[1].split(" ");
        // HOUR takes 0-11, so "12" is set as 0: 12 AM is midnight and 12 PM is noon.
        endCal.set(Calendar.HOUR, Integer.parseInt(etime[0]) % 12);
        // The end reminder is moved earlier by getNotiEnd minutes, so "9:30 PM" with 10 gives
        // 21:20 today. A negative minute, such as 5 minus 10, is carried back by the lenient
        // Calendar, giving 8:55.
        endCal.set(Calendar.MINUTE, (Integer.parseInt(amPm[0])-studyPlanModel.getNotiEnd()));
        if (amPm[1].equals("PM")){
            endCal.set(Calendar.AM_PM,Calendar.PM);
        }else {
            endCal.set(Calendar.AM_PM,Calendar.AM);
        }

        creteNotificationFinal(endCal,studyPlanModel, "end");

        String[] stime = studyPlanModel.getStartTime().split(":");
        String[] amPm2 = stime[1].split(" ");
        startCal.set(Calendar.HOUR, Integer.parseInt(stime[0]) % 12);
        // The start reminder comes getNotiBefore minutes before the start time and is computed the
        // same way.
        startCal.set(Calendar.MINUTE, (Integer.parseInt(amPm2[0])-studyPlanModel.getNotiBefore()));
        if (amPm2[1].equals("PM")){
            startCal.set(Calendar.AM_PM,Calendar.PM);
        }else {
            startCal.set(Calendar.AM_PM,Calendar.AM);
        }

        creteNotificationFinal(startCal,studyPlanModel, "start");




    }

    private static void creteNotificationFinal(Calendar c, StudyPlanModel studyPlanModel, String which) {
        // The service learns which plan fired from the "id" extra.
        Intent myIntent = new Intent(context, NotificationStudyPlan.class);
        myIntent.putExtra("id",studyPlanModel.getId());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The request code is the plan's id with "start" or "end", so each reminder has its own
        // PendingIntent: scheduling one again replaces only itself.
        PendingIntent pendingIntent = PendingIntent.getService(context, (studyPlanModel.getId() + which).hashCode(), myIntent, 0);
        // A time already past today is set for tomorrow, so it does not fire on every resume.
        if (c.getTimeInMillis() < System.currentTimeMillis())
            c.add(Calendar.DATE, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The alarm repeats every day. Below API 19 no alarm is set.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyNewList();
    }

    /**
     * Returning from MakeStudyPlan runs onResume, which reloads the plans and reschedules their
     * alarms.
     */
    public void newStudyPlan(View view) {
        startActivity(new Intent(StudyPlan.this,MakeStudyPlan.class));
    }
}
