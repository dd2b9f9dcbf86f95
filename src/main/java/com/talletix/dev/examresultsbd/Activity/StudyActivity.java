/*
 * Menu of study material by exam. The SSC choice opens SuggestionSubjectActivity with "exam" set
 * to "SSC". The JSC, HSC and university choices each show the same "Under Construction" dialog,
 * whose positive button opens the privacy policy page in a browser. A banner ad is loaded when the
 * screen is created.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.talletix.dev.examresultsbd.R;

public class StudyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void SSCstudy(View v) {
        Intent intent = new Intent(this, SuggestionSubjectActivity.class);
        intent.putExtra("exam", "SSC");
        // With CLEAR_TOP, when a SuggestionSubjectActivity is already in this task, the activities
        // above it are closed rather than another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void JSCstudy(View v) {

        // The neutral Close button has no listener, so tapping it only dismisses the dialog.
        // Privacy Policy hands the page address to whichever app handles ACTION_VIEW for web
        // links.
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage("Under Construction")
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null)
                .setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appdev.example/2017/04/android-app-exams-result-bd-privacy.html"));
                        startActivity(browserIntent);

                    }
                })
                .show();
    }

    /**
     * Same dialog as JSCstudy; a change to its text or buttons has to be repeated in all three
     * builders.
     */
    public void HSCstudy(View v) {
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage("Under Construction")
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null)
                .setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appdev.example/2017/04/android-app-exams-result-bd-privacy.html"));
                        startActivity(browserIntent);

                    }

                }).show();
    }


    /**
     * Third copy of the same dialog, for the university choice.
     */
    public void UNIstudy(View v) {
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage("Under Construction")
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null)
                .setPositiveButton("Privacy Policy", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appdev.example/2017/04/android-app-exams-result-bd-privacy.html"));
                        startActivity(browserIntent);

                    }

                })
                .show();
    }

}
