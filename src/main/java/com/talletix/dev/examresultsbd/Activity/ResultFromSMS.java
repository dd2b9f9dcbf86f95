/*
 * Shows one exam result, either parsed from a result SMS passed in the "result" extra or taken
 * ready-made from separate extras filled by a web lookup, with the subjects in a two-column grid.
 * onCreate fills the header TextViews and hands the subjects list to ResultAdapter. For SMS text,
 * breakDownResult then splits the message by one of three layouts, looks each subject code up in
 * SubjectCodeDbHelper for Utils.EXAM_NAME, appends to that same list and refreshes the adapter.
 * Sharing runs shareResult(View), then either a permission request or takeScreenshot, which writes
 * the window to a JPEG and passes its file Uri to shareResult(Uri).
 */
package com.talletix.dev.examresultsbd.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talletix.dev.examresultsbd.Adapter.ResultAdapter;
import com.talletix.dev.examresultsbd.Database.SubjectCodeDbHelper;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class ResultFromSMS extends Activity {
    ResultAdapter resultAdapter;
    TextView name, board, resultTv, gpa,tvHeading;
    private RecyclerView mRecyclerView;
    /**
     * Created before the adapter in onCreate and passed to it; breakDownResult appends rows here
     * and then calls notifyDataSetChanged on resultAdapter.
     */
    private ArrayList<SubjectClass> subjects;
    /**
     * Raw SMS text from the "result" extra. It is null when the screen is opened with web lookup
     * extras, and that null picks the path in onCreate. breakDownResult rewrites it when the
     * footer is removed.
     */
    String result;
    private Context context;
    private SubjectCodeDbHelper subjectCodeDbHelper;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resultsms);
        context = this;
        subjectCodeDbHelper=new SubjectCodeDbHelper(context);

        name = findViewById(R.id.studentName);
        resultTv = findViewById(R.id.result);
        board = findViewById(R.id.board);
        gpa = findViewById(R.id.gpa);
        tvHeading =  findViewById(R.id.tvHeading);

        subjects = new ArrayList<>();

        result = getIntent().getStringExtra("result");
        // Without SMS text the values come from separate extras: the subject list replaces the
        // empty one before the adapter is made, and the roll number is shown in the board field.
        if(result==null){
            subjects = (ArrayList<SubjectClass>) getIntent().getSerializableExtra("course");
            name.setText("Student name: " + getIntent().getStringExtra("name"));
            resultTv.setText("RESULT: " + getIntent().getStringExtra("resultweb"));
            gpa.setText("GPA: " + getIntent().getStringExtra("gpa"));
            board.setText("ROLL: " + getIntent().getStringExtra("roll"));
        }
        mRecyclerView = findViewById(R.id.subjectRecycle);
        // Two subject cards per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        resultAdapter = new ResultAdapter(subjects, context);
        mRecyclerView.setAdapter(resultAdapter);

        // Parsing runs only after the adapter is attached, because breakDownResult ends by
        // notifying resultAdapter; called earlier, that call would throw and be caught as a parse
        // failure.
        if(result!=null){
            breakDownResult();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    // Parses the result SMS text into student details and per-subject grades.
    private void breakDownResult() {
         // A missing field, or a code:grade pair without a colon, throws an index exception that
         // is caught below as a toast. Header fields set before the throw stay shown, and rows
         // already appended are not refreshed.
         try {
             // "sorry" or "absent" in any case anywhere in the text ends parsing at once, with a
             // toast, the heading set to ABSENT and no subject rows.
             if(result.toLowerCase().contains("sorry") || result.toLowerCase().contains("absent")){
                 Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                 tvHeading.setText("ABSENT");
                 return;
             }
             // A failing result only changes the heading; the fields and subjects are still parsed
             // below.
             if(result.toLowerCase().contains("fail")){
                 tvHeading.setText("Sorry");
             }

             // The provider footer is removed in both capitalisations and the text trimmed, so the
             // last comma field holds only the final code:grade pair.
             if (result.contains("Powered By Teletalk.")) {
                 result = result.replace("Powered By Teletalk.", "");
                 result = result.trim();
             }

             if (result.contains("Powered by Teletalk.")) {
                 result = result.replace("Powered by Teletalk.", "");
                 result = result.trim();
             }
            // Layout one, chosen when the lowercased text holds both "id" and "roll" anywhere, is
            // comma separated: board at 0, name at 1, result at 3 and GPA at 4. Field 2 is not
            // shown, and every field from 5 on is a code:grade pair.
            if(result.toLowerCase().contains("id") && result.toLowerCase().contains("roll")){
                String[] partPSC=result.split(",");
                board.setText(partPSC[0].trim().toUpperCase());
                name.setText(partPSC[1].trim().toUpperCase());
                resultTv.setText(partPSC[3].trim().toUpperCase());
                gpa.setText(partPSC[4].trim().toUpperCase());
                for (int i=5;i<partPSC.length;i++) {
                    String[] sub = partPSC[i].split(":");
                    // All dots are stripped from the grade, so a field "109:A." gives code "109"
                    // and grade "A".
                    if (sub[1].contains(".")) {
                        sub[1] = sub[1].replace(".", "");
                    }
                    // Any code containing q in either case is replaced by plain "Q", so both the
                    // lookup and the row use that code.
                    if(sub[0].toLowerCase().contains("q")){
                        sub[0]="Q";
                    }

                    String subject = subjectCodeDbHelper.getSubject(sub[0], Utils.EXAM_NAME);
                    subjects.add(new SubjectClass(subject, sub[0], sub[1]));
                }
            }else {
                // Layout two applies when the second comma field mentions "result": name, result
                // and GPA sit at 0 to 2, and subjects start at field 3, whose leading "LTRGD:"
                // label is removed first. The board view is hidden because no board field is read
                // here.
                String[] partComa = result.split(",");

                if (partComa[1].toLowerCase().contains("result")) {
                    board.setVisibility(View.GONE);
                    name.setText("Student Name: " + partComa[0].trim());
                    resultTv.setText(partComa[1].trim().toUpperCase());
                    gpa.setText(partComa[2].trim().toUpperCase());
                    partComa[3]=partComa[3].replace("LTRGD:","");
                    partComa[3]=partComa[3].trim();
                    for (int i = 3; i < partComa.length; i++) {
                        String[] sub = partComa[i].split(":");
                        if (sub[1].contains(".")) {
                            sub[1] = sub[1].replace(".", "");
                        }
                        String subject = subjectCodeDbHelper.getSubject(sub[0], Utils.EXAM_NAME);
                        subjects.add(new SubjectClass(subject, sub[0], sub[1]));
                    }
                } else {
                    // Otherwise the text is read as semicolon fields: name, board, result, GPA,
                    // then a comma list of code:grade pairs in field 4 with its "LTRGD:" label
                    // removed. In this layout grades keep their dots.
                    String[] part = result.split(";");
                    name.setText("Student Name: " + part[0].trim());
                    board.setText(part[1].trim().toUpperCase());
                    resultTv.setText(part[2].trim().toUpperCase());
                    gpa.setText(part[3].trim().toUpperCase());
                    if (result.contains("RESULT: ABSENT")) {


                    } else {
                        String[] resPerSub = part[4].split(",");
                        resPerSub[0]=resPerSub[0].replace("LTRGD:","");
                        resPerSub[0]=resPerSub[0].trim();
                        for (int i = 0; i < resPerSub.length; i++) {
                            String[] sub = resPerSub[i].split(":");
                            String subject = subjectCodeDbHelper.getSubject(sub[0], Utils.EXAM_NAME);
                            subjects.add(new SubjectClass(subject, sub[0], sub[1]));

                        }

                    }
                }
            }

            resultAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
             Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code that ties the storage permission request in shareResult(View) to its answer in
     * onRequestPermissionsResult.
     */
    private static final int IMG_SCREENSHOT = 3432;

    /**
     * Copies the whole window into a JPEG at quality 100 in the external storage root, names it
     * from the time as yyyy-MM-dd_hh-mm-ss, then shares it.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence time = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        // Any failure, such as denied storage access or a write error, shows the toast instead of
        // sharing.
        try {
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + time + ".jpg";
            View v1 = getWindow().getDecorView().getRootView();
            // The drawing cache is on only while the bitmap is made from it.
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            // shareResult(Uri) attaches this file Uri of the saved image.
            Uri im = Uri.fromFile(imageFile);
            shareResult(im);
        } catch (Throwable e) {
             e.printStackTrace();
             Toast.makeText(context, "Unable to share the result", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens a saved image in any viewer that accepts image types.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        startActivity(intent);
    }
    /**
     * Called from a layout click. On API 23 and above, the storage permissions are requested when
     * writing to storage is not granted. Otherwise the screenshot is taken directly, as it is
     * below API 23, where the permissions come with the install.
     */
    public void shareResult(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, IMG_SCREENSHOT);
            } else {
                takeScreenshot();
            }
        } else takeScreenshot();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the request from shareResult(View) is handled, and only the first answer, for write
        // access, is checked; a denial leaves the screen unchanged.
        switch (requestCode) {
            case IMG_SCREENSHOT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeScreenshot();
                }
            }
            break;
        }
    }

    /**
     * Sends the image with a store link as the text, title and subject. When the package checked
     * below is installed, the intent is bound to it; otherwise the chooser lists the apps that
     * accept image sends.
     */
    private void shareResult(Uri img) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.example.resultsapp&hl=en");
        sendIntent.putExtra(Intent.EXTRA_TITLE,"https://play.google.com/store/apps/details?id=com.example.resultsapp&hl=en");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"https://play.google.com/store/apps/details?id=com.example.resultsapp&hl=en");
        PackageManager packageManager = getPackageManager();
            try {
                // getPackageInfo throws when the package is missing; that exception is swallowed,
                // which leaves the intent unbound.
                packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_META_DATA);
                // Specify facebook app package name
                sendIntent.setPackage("com.facebook.katana");
            }  catch (Exception e) {}

        sendIntent.putExtra(Intent.EXTRA_STREAM, img);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(sendIntent, "Share with :"));

    }
}
