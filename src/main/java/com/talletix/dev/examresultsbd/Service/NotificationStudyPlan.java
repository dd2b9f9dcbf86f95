/*
 * Background service that posts one study-plan reminder and then stops. On each start it reads the
 * saved plans, picks the one whose id came with the intent, and builds the reminder time from that
 * plan's end date and end time minus its notiEnd minutes. If that moment has not yet passed, it
 * shows a notification that opens the StudyPlan screen; otherwise it does nothing.
 */
package com.talletix.dev.examresultsbd.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.util.Log;

import com.talletix.dev.examresultsbd.Activity.StudyPlan;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationStudyPlan extends Service {

    Context context;
    String id;

    @Override
    public IBinder onBind(Intent intent) {
        id = intent.getStringExtra("id");
        // Binding is not supported, so callers must start the service rather than bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // The alarm names its plan; without an id the last plan is taken.
        id = intent.getStringExtra("id");
        Log.e("shaki", "null");

        ArrayList<StudyPlanModel> arrayList = Utils.getAllStudyPlan(context,Utils.STUDY_PLAN);
        // Replaced by the match below; a plan that has child plans is never chosen itself, only
        // one of its children.
        StudyPlanModel studyPlanModel = new StudyPlanModel();


       // Picks the last plan (or child plan with an id) in the list whose id the alarm carries
       for(int i=0;i<arrayList.size();i++) {
           if (arrayList.get(i).getStudyPlanModels() != null) {
               for (int j = 0; j < arrayList.get(i).getStudyPlanModels().size(); j++) {
                   if (arrayList.get(i).getStudyPlanModels().get(j).getId() != null
                           && (id == null || id.equals(arrayList.get(i).getStudyPlanModels().get(j).getId()))) {
                       studyPlanModel = arrayList.get(i).getStudyPlanModels().get(j);
                   }
               }

           } else if (id == null || id.equals(arrayList.get(i).getId())) {
               studyPlanModel = arrayList.get(i);
           }
       }

        Calendar endCal = Calendar.getInstance();
        Calendar recentCal = Calendar.getInstance();


        // The end date is read day first as d/M/yyyy and the end time as "h:mm AM" or "h:mm PM",
        // so the parts are split on "/", ":" and a space.
        String[] endDate = studyPlanModel.getEndDate().split("/");
        String[] endTime = studyPlanModel.getEndTime().split(":");
        String[] AmPm = endTime[1].split(" ");

        endCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(endDate[0]));
        endCal.set(Calendar.MONTH, Integer.parseInt(endDate[1]) - 1);
        endCal.set(Calendar.YEAR, Integer.parseInt(endDate[2]));
        // HOUR takes 0-11, so "12" is set as 0: 12 AM is midnight and 12 PM is noon.
        endCal.set(Calendar.HOUR, Integer.parseInt(endTime[0]) % 12);
        // Subtracting notiEnd may go below zero and the lenient Calendar rolls it back, so "7:10
        // PM" with notiEnd 15 gives minute -5, which becomes 6:55 PM.
        endCal.set(Calendar.MINUTE, Integer.parseInt(AmPm[0]) - studyPlanModel.getNotiEnd() );
        if(AmPm[1].equals("PM"))
            endCal.set(Calendar.AM_PM, Calendar.PM);
        else
            endCal.set(Calendar.AM_PM, Calendar.AM);


        // A reminder whose time has already passed is dropped without any notification.
        if (recentCal.getTimeInMillis() <= endCal.getTimeInMillis()) {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle(studyPlanModel.getTopic())
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentText(Html.fromHtml(studyPlanModel.getStartTime() + " - " + studyPlanModel.getEndTime()))
                            .setAutoCancel(true);

            Intent backIntent = new Intent(context, StudyPlan.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            int requestID = 900;


            // FLAG_ONE_SHOT lets the pending intent open StudyPlan just once, and every reminder
            // shares the fixed request code 900.
            PendingIntent resultPendingIntent = PendingIntent.getActivities(context, requestID, new Intent[]{backIntent}, PendingIntent.FLAG_ONE_SHOT);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            stackBuilder.addParentStack(StudyPlan.class);

            mBuilder.setContentIntent(resultPendingIntent);
            // A fixed notification id means each new reminder replaces the one already shown.
            int notificationId = 5;

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, mBuilder.build());

        }
        // The service stops whether or not a reminder was posted.
        stopSelf();
        // START_NOT_STICKY keeps the system from restarting the service if it is killed.
        return START_NOT_STICKY;
    }
}
