/*
 * Shared helpers: a SharedPreferences wrapper built per instance, static lists that feed choices,
 * one static progress dialog, a network check, a Retrofit client factory, and save and load pairs
 * that serialize lists into app-private files. Each loader reads what its saver wrote under the
 * same name: saveDataSingleItemDetails2 with getAllStudyPlan, saveAllSuggestion with
 * getAllSuggestion, and saveChapters with getChapter, which saveQuestionCheck chains into a
 * read-modify-write. The loaders return an empty list, not null, when a file is missing or
 * unreadable. showProcessDialog and dissmissProcess share one dialog field, so a dismiss closes
 * the dialog shown last.
 */
package com.talletix.dev.examresultsbd;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.talletix.dev.examresultsbd.Interface.GetDataInterface;
import com.talletix.dev.examresultsbd.ModelClass.Item;
import com.talletix.dev.examresultsbd.ModelClass.QuestionModel;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.ModelClass.SubjectChapter;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Utils {


    /**
     * Set only by the Context constructor; both stay null with the no-argument constructor or a
     * null context.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public static String APP_OPEN="AppOpen";
    public static String NEVER_ASK = "NEVERASK";
    public static String REMIND_LATER = "REMIND";
    private static ProgressDialog progressDialog;
    public static String STUDY_PLAN = "StudyPlan";
    /**
     * SUGGESTION is also the prefix of each suggestion file name, such as SUGGESTIONPSC for exam
     * PSC.
     */
    public static String SUGGESTION = "SUGGESTION";

    /**
     * Mutable shared exam name; SmsPscActivity writes it when it sends by student id.
     */
    public static String EXAM_NAME;



    /**
     * Initialized when the class loads, so the first use of any Utils member, even getYears,
     * obtains the default FirebaseDatabase instance.
     */
    public static DatabaseReference suggestionRef= FirebaseDatabase.getInstance().getReference().child("Suggestion");


    public Utils() {
    }

    /**
     * Opens the private preferences file "current_user_info". A NullPointerException, as from a
     * null context, is swallowed and leaves both fields null.
     */
    public Utils(Context context) {
        try {
            sharedPreferences = context.getSharedPreferences("current_user_info", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        } catch (NullPointerException ignored) {

        }

    }

    /**
     * Returns "Select Year" followed by the current calendar year counting down to 2001, newest
     * first. A current year Y gives Y - 2000 year entries plus the placeholder, which callers
     * treat as index 0.
     */
    public static ArrayList<String> getYears() {
        ArrayList<String> years = new ArrayList<>();
        years.add("Select Year");
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        while (thisYear>2000){
            years.add(String.valueOf(thisYear));
            thisYear--;
        }
        return years;
    }




    /**
     * Each call replaces the single static dialog reference, so a dialog still showing from an
     * earlier call is no longer reachable through dissmissProcess. Being cancelable lets the user
     * close it with back.
     */
    public static void showProcessDialog(Context context) {

        progressDialog =new ProgressDialog(context);
        progressDialog.setMessage("Please wait");

        progressDialog.setIndeterminate(false);

        progressDialog.setCancelable(true);

        progressDialog.show();

    }

    /**
     * May be called before any dialog was shown: the NullPointerException from the unset field is
     * ignored, as is an IllegalArgumentException from dismiss.
     */
    public static void dissmissProcess(){
        try {
            progressDialog.dismiss();
        }catch (NullPointerException | IllegalArgumentException ignored){

        }

    }




    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then returns null;
     * otherwise true while that network is connected or connecting.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }


    /**
     * Builds a new Retrofit client on each call, with Gson turning JSON responses into the types
     * GetDataInterface declares, and returns the generated implementation of that interface.
     */
    public static GetDataInterface networkInitializer(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://stat.eboardresults.com/eb/app/stud/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(GetDataInterface.class);
    }


    /**
     * Seven values from "0" to "30" in steps of 5 as plain numbers; getTimesMin gives the same
     * steps without 0 and with a " minutes" suffix.
     */
    public static ArrayList<String> getTimes(){
        ArrayList<String> times = new ArrayList<>();
        times.add("0");
        times.add("5");
        times.add("10");
        times.add("15");
        times.add("20");
        times.add("25");
        times.add("30");

        return times;
    }



    public static ArrayList<String> getExams(){
        ArrayList<String> exams = new ArrayList<>();
        exams.add("SSC/SSC");
        exams.add("SSC/MAD");
        exams.add("SSC/VOC");
        exams.add("HSC/HSC");
        exams.add("HSC/VOC");
        exams.add("HSC/MAD");
        exams.add("PSC");
        exams.add("JSC");
        exams.add("EBT");
        exams.add("JDC");

        return exams;
    }

    public static ArrayList<String> getTimesMin(){
        ArrayList<String> times = new ArrayList<>();
        times.add("5 minutes");
        times.add("10 minutes");
        times.add("15 minutes");
        times.add("20 minutes");
        times.add("25 minutes");
        times.add("30 minutes");

        return times;
    }

    /**
     * Serializes one StudyPlanModel object, not a list, replacing any file of that name. Errors
     * are printed rather than reported, and a null Context returns before anything is written.
     */
    public static void saveDataSingleItemDetails(Context activity, String fileName, StudyPlanModel studyPlan) {

        FileOutputStream outputStream = null;
        try {
            outputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException ignored) {
            return;
        }

        ObjectOutputStream objectOutputStream = null;

        try {
            objectOutputStream = new ObjectOutputStream(outputStream);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        // Write and close run only when the object stream was created; closing it also closes the
        // file stream beneath.
        if(objectOutputStream!=null)
            try {
                objectOutputStream.writeObject(studyPlan);
            } catch (IOException e) {
                e.printStackTrace();
            }

        if (objectOutputStream != null)
            try {
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

    }

    /**
     * Serializes the whole list as one object, replacing the file, and any failure shows a short
     * toast instead of throwing; getAllStudyPlan reads this form back.
     */
    public static void saveDataSingleItemDetails2(Context activity, String fileName, ArrayList<StudyPlanModel> lists) {

        try {
            FileOutputStream outputStream = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            if(objectOutputStream!=null)
            objectOutputStream.writeObject(lists);

            if (objectOutputStream != null)
                objectOutputStream.close();
        } catch (Exception e) {
            Toast.makeText(activity, "Unable to save data", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Stored in a file of the exam's own, SUGGESTION followed by the exam, which getAllSuggestion
     * reads back.
     */
    public static void saveAllSuggestion(Context context, String exam, ArrayList<SubjectClass> subjectList) {

        try {
            // MODE_PRIVATE replaces the file's contents, so each save overwrites the exam's
            // previous list.
            FileOutputStream outputStream = context.openFileOutput(SUGGESTION + exam, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);

            if(objectOutputStream!=null)
            objectOutputStream.writeObject(subjectList);

            if (objectOutputStream != null)
                objectOutputStream.close();
        } catch (Exception e) {
            Toast.makeText(context, "Unable to save data", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns the list stored under fileName, or an empty list when the file is missing, the
     * Context is null, the stream header cannot be read or reading fails. When reading fails, the
     * empty list made first is kept, because the assignment never runs. The cast is unchecked, so
     * elements are not verified to be StudyPlanModel.
     */
    public static ArrayList<StudyPlanModel> getAllStudyPlan(Context activity, String fileName) {

        ArrayList<StudyPlanModel> studyPlans = new ArrayList<>();

        FileInputStream inputStream = null;
        try {
            inputStream = activity.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return studyPlans;
        } catch (NullPointerException ignored) {
            return studyPlans;
        }

        ObjectInputStream objectInputStream = null;

        try {
            objectInputStream = new ObjectInputStream(inputStream);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            try {
                // Closes the file stream here because no object stream exists yet to close it.
                inputStream.close();
            } catch (IOException ignored) {
            }
            return studyPlans;
        }


            try {
                studyPlans = (ArrayList) objectInputStream.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }



        if (objectInputStream != null)
            try {
                objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }


        // readObject returns null when null was what had been serialized, so callers still get an
        // empty list.
        if (studyPlans == null) {
            studyPlans = new ArrayList<>();
        }
        return studyPlans;
    }


    /**
     * Same read pattern as getAllStudyPlan, on the file SUGGESTION + exam that saveAllSuggestion
     * writes; exam "PSC" reads SUGGESTIONPSC.
     */
    public static ArrayList<SubjectClass> getAllSuggestion(Context activity, String exam) {

        ArrayList<SubjectClass> tempSubjects = new ArrayList<>();

        FileInputStream inputStream = null;
        try {
            inputStream = activity.openFileInput(SUGGESTION + exam);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return tempSubjects;
        } catch (NullPointerException ignored) {
            return tempSubjects;
        }

        ObjectInputStream objectInputStream = null;

        try {
            objectInputStream = new ObjectInputStream(inputStream);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            return tempSubjects;
        }


        try {
            tempSubjects = (ArrayList) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }


        if (objectInputStream != null)
            try {
                objectInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        if (tempSubjects == null) {
            tempSubjects = new ArrayList<>();
        }
        return tempSubjects;
    }


    /**
     * The file is named by the subject name itself with no prefix, so getChapter and
     * saveQuestionCheck must be given the same string; any failure shows a toast.
     */
    public static void saveChapters(Context context, String subjectName, ArrayList<SubjectChapter> chapters) {

        try {
            FileOutputStream fileOutputStream = context.openFileOutput(subjectName, Context.MODE_PRIVATE);

            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(chapters);

            objectOutputStream.close();
        } catch (Exception e) {
            Toast.makeText(context, "Unable to save data", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Any exception, including a missing file or a stored object that is not an ArrayList, yields
     * an empty list and closes the file stream if it was opened. On success, closing the object
     * stream also closes the file stream.
     */
    public static ArrayList<SubjectChapter> getChapter(Context context, String subjectName) {

        ArrayList<SubjectChapter> items = new ArrayList<>();

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = context.openFileInput(subjectName);
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            items = (ArrayList) objectInputStream.readObject();
            objectInputStream.close();
            if (items == null) {
                items = new ArrayList<>();
            }
        } catch (Exception ignored) {
            items = new ArrayList<>();
            try {
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Read-modify-write of one subject's file. Every question in any chapter whose text equals the
     * given one takes its done flag, so duplicate questions all change. A missing or unreadable
     * file gives no chapters, and then nothing is written back over it.
     */
    public static void saveQuestionCheck(Context context, String subject, QuestionModel questions) {

        ArrayList<SubjectChapter> ch = Utils.getChapter(context, subject);


        for (int i = 0; i < ch.size(); i++) {
            for (int j = 0; j < ch.get(i).getQuestions().size(); j++) {
                if (ch.get(i).getQuestions().get(j).getQuestion().equals(questions.getQuestion())) {
                    ch.get(i).getQuestions().get(j).setDone(questions.isDone());
                }
            }
        }

        if (!ch.isEmpty())
            Utils.saveChapters(context, subject, ch);

    }




    /**
     * Returns a list holding one Item made with its no-argument constructor.
     */
    public static ArrayList<Item> SSCGroup(){
        ArrayList<Item> items = new ArrayList<>();
        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        StorageReference imageReference1 = storageRef.child("question/SSC/SSC/science/2017/bangla.jpg");

        Item item = new Item();


        items.add(item);

        return items;
    }



}
