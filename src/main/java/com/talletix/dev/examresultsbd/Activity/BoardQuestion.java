/*
 * Shows the board question screen with a banner ad and turns taps into navigation. Group and exam
 * handlers reveal hidden sections of the layout. Each subject handler starts ImageSubjectName with
 * an "exam" extra, which that screen uses as the database path under "question". HSC and
 * university taps only show a dialog offering the privacy policy page.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talletix.dev.examresultsbd.R;

public class BoardQuestion extends Activity {

    /**
     * Holds this activity, used as the Context for the Intents that the subject handlers build.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boardq);
        context=this;
        // The banner request is built with no targeting, and activity_boardq must contain an
        // adView or findViewById returns null and loadAd throws.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    public void SSCstudy(View v) {

    }

    public void HSCstudy(View v) {
        // Builds a dialog whose Close button only dismisses it and whose Privacy Policy button
        // opens the policy page through an ACTION_VIEW Intent, which hands it to a browser.
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage("Under Construction")
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null)
                .setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/2017/04/android-app-exams-result-bd-privacy.html"));
                        startActivity(browserIntent);
                    }
                })
                .show();
    }

    public void UNIstudy(View v) {
        // Same dialog as HSCstudy, so the two copies have to be edited together to stay alike.
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage("Under Construction")
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null)
                .setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy-policy.example/2017/04/android-app-exams-result-bd-privacy.html"));
                        startActivity(browserIntent);
                    }
                })
                .show();
    }

    /**
     * Makes the sscGroup section visible; nothing in this class hides it again, so repeated taps
     * leave it shown.
     */
    public void SSCGroup(View view) {
        LinearLayout sscGroup = findViewById(R.id.sscGroup);
        sscGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The "exam" value is a slash-separated path: "SSC/MAD" makes ImageSubjectName read
     * question/SSC/MAD.
     */
    public void SSCMAD(View view) {
        Intent intent = new Intent(context,ImageSubjectName.class);
        intent.putExtra("exam","SSC/MAD");
        startActivity(intent);
    }

    public void SSCVOC(View view) {
        Intent intent = new Intent(context,ImageSubjectName.class);
        intent.putExtra("exam","SSC/VOC");
        startActivity(intent);
    }

    /**
     * Science, commerce and arts share the "SSC/SSC/" prefix and differ only in the last path
     * segment.
     */
    public void SSCScience(View view) {
        Intent intent = new Intent(context,ImageSubjectName.class);
        intent.putExtra("exam","SSC/SSC/science");
        startActivity(intent);
    }

    public void SSCCommerce(View view) {
        Intent intent = new Intent(context,ImageSubjectName.class);
        intent.putExtra("exam","SSC/SSC/commerce");
        startActivity(intent);
    }

    public void SSCArts(View view) {
        Intent intent = new Intent(context,ImageSubjectName.class);
        intent.putExtra("exam","SSC/SSC/arts");
        startActivity(intent);
    }

    /**
     * Reveals the sscExams section in the same way SSCGroup reveals sscGroup.
     */
    public void SSCQuestion(View view) {
        LinearLayout sscExam = findViewById(R.id.sscExams);
        sscExam.setVisibility(View.VISIBLE);
    }


}
