/*
 * Edits one saved study plan entry. The entry arrives as a serialized "obj" extra, its fields fill
 * the form, and its start and end times are parsed into two calendars. The date and time pickers
 * update the model and the labels as the user picks, and each time pick recomputes the duration
 * from the two calendars. Saving writes the topic, note and notification choices into the model,
 * replaces the matching entry in the full plan list loaded from Utils, opens a ViewStudyPlan for
 * the result, stores the list and finishes. The model must carry its times in "hh:mm AM/PM" form
 * or onCreate throws.
 */
package com.talletix.dev.examresultsbd.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class EditStudyPlan extends Activity implements View.OnClickListener {
    EditText topicET;
    EditText noteET;
    TextView topicTV, noteTv;
    TextView durationTv;
    Button addNewTopicBTN;
    private Context context;
    TextView startDayTV, endDayTV, startTimeTV, endTimeTV;
    LinearLayout startDay, startTime, endDay, endTime;
    /**
     * Hold the plan's start and end times for the duration sums; both start on today's date, and
     * the end picker may move endCal one day ahead.
     */
    Calendar startCal, endCal;
    /**
     * The entry being edited; every picker and the save step write into this same object, and it
     * is the object put back into allPlan.
     */
    StudyPlanModel studyPlanModel;
    /**
     * The whole stored plan list, read once in onCreate and written back in full on save.
     */
    ArrayList<StudyPlanModel> allPlan;
    public static EditStudyPlan editStudyPlan;


    Spinner startSpinner, endSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_study_plan);
        context = this;
        // The caller must pass the plan as a StudyPlanModel under "obj", because populateLayout
        // reads its fields straight away.
        studyPlanModel = (StudyPlanModel) (getIntent().getSerializableExtra("obj"));
        // Loaded before any edit so that the save step can find this entry by id and replace it.
        allPlan = Utils.getAllStudyPlan(context, Utils.STUDY_PLAN);
        //textViews
        topicET = findViewById(R.id.topicET);
        noteET = findViewById(R.id.noteET);
        noteTv = findViewById(R.id.noteTv);
        topicTV = findViewById(R.id.topicTV);
        durationTv = findViewById(R.id.durationTV);
        startDayTV = findViewById(R.id.startDayTV);
        startTimeTV = findViewById(R.id.startTimeTV);
        endDayTV = findViewById(R.id.endDayTV);
        endTimeTV = findViewById(R.id.endTimeTV);

        addNewTopicBTN = findViewById(R.id.addNewTopicBTN);
        //LayOut
        startDay = findViewById(R.id.startDay);
        startTime = findViewById(R.id.startTime);
        endDay = findViewById(R.id.endDay);
        endTime = findViewById(R.id.endTime);

        addNewTopicBTN.setOnClickListener(this);
        startDay.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endDay.setOnClickListener(this);
        endTime.setOnClickListener(this);


        startCal = Calendar.getInstance();
        endCal = Calendar.getInstance();


        startSpinner = findViewById(R.id.startSpinner);
        // Position 0 becomes the "Select one" prompt, so each time option sits one index later
        // than in the list returned by Utils.getTimesMin.
        ArrayList<String> startTimes = Utils.getTimesMin();
        startTimes.add(0, "Select one");
        // getCount reports the size of the same list the adapter shows, prompt included.
        ArrayAdapter<String> dataAdapterTime = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_small, startTimes) {
            @Override
            public int getCount() {
                return startTimes.size();
            }
        };
        dataAdapterTime.setDropDownViewResource(R.layout.custom_spinner_list_small);
        startSpinner.setAdapter(dataAdapterTime);

        endSpinner = findViewById(R.id.endSpinner);
        // The end spinner is built the same way, with its own prompt at index 0.
        ArrayList<String> endTimes = Utils.getTimesMin();
        endTimes.add(0, "Select one");
        ArrayAdapter<String> dataAdapterTime2 = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_small, endTimes) {
            @Override
            public int getCount() {
                return endTimes.size();
            }
        };
        dataAdapterTime2.setDropDownViewResource(R.layout.custom_spinner_list_small);
        endSpinner.setAdapter(dataAdapterTime2);
        // Runs last because it sets selections on both spinners, which need their adapters first.
        populateLayout();
    }

    /**
     * Copies the model's text fields into the views, then selects the spinner entries for the
     * stored notification values. Each spinner gets the index in Utils.getTimes whose text equals
     * the stored number. The loops never stop early, so with duplicate entries the last match
     * wins, and with no match the spinner keeps its current selection. setUpCalender runs at the
     * end so that the calendars agree with the shown times.
     */
    private void populateLayout() {
        topicET.setText(studyPlanModel.getTopic());
        noteET.setText(studyPlanModel.getNote());
        durationTv.setText(studyPlanModel.getDuratiom());
        endDayTV.setText(studyPlanModel.getEndDate());
        startDayTV.setText(studyPlanModel.getStartDate());
        endTimeTV.setText(studyPlanModel.getEndTime());
        startTimeTV.setText(studyPlanModel.getStartTime());

        ArrayList<String> models = Utils.getTimes();
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).equals(String.valueOf(studyPlanModel.getNotiBefore())))
                startSpinner.setSelection(i);
        }
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).equals(String.valueOf(studyPlanModel.getNotiEnd())))
                endSpinner.setSelection(i);
        }
        setUpCalender();

    }

    /**
     * Parses "hh:mm AM/PM" into the calendars' time fields; the date stays today's. For example,
     * "07:30 PM" gives HOUR 7, MINUTE 30, AM_PM PM, i.e. 19:30, and "12:30 PM" gives HOUR 0, i.e.
     * 12:30, since HOUR takes 0-11. Any other layout throws on split indexing or parseInt.
     */
    private void setUpCalender() {
        String[] etime = studyPlanModel.getEndTime().split(":");
        String[] amPm = etime[1].split(" ");
        endCal.set(Calendar.HOUR, Integer.parseInt(etime[0]) % 12);
        endCal.set(Calendar.MINUTE, Integer.parseInt(amPm[0]));
        if (amPm[1].equals("PM"))
            endCal.set(Calendar.AM_PM, Calendar.PM);
        else endCal.set(Calendar.AM_PM, Calendar.AM);

        String[] stime = studyPlanModel.getStartTime().split(":");
        String[] amPm2 = stime[1].split(" ");
        startCal.set(Calendar.HOUR, Integer.parseInt(stime[0]) % 12);
        startCal.set(Calendar.MINUTE, Integer.parseInt(amPm2[0]));
        if (amPm2[1].equals("PM"))
            startCal.set(Calendar.AM_PM, Calendar.PM);
        else startCal.set(Calendar.AM_PM, Calendar.AM);
    }


    /**
     * One listener serves the save button and the four picker rows, and it branches on the view
     * id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.addNewTopicBTN:


                // A topic of spaces only counts as empty.
                if (!topicET.getText().toString().trim().isEmpty()) {
                    // The form switches to read-only labels before the save; this activity
                    // finishes at the end of the branch.
                    addNewTopicBTN.setVisibility(View.GONE);

                    // Finishes the activity held in ViewStudyPlan's static studyPlan field before
                    // a new ViewStudyPlan is started below; if that field is null, this throws.
                    ViewStudyPlan.studyPlan.finish();
                    studyPlanModel.setTopic(topicET.getText().toString().trim());
                    topicTV.setText(studyPlanModel.getTopic());
                    studyPlanModel.setNote(noteET.getText().toString().trim());
                    noteTv.setText(studyPlanModel.getNote());
                    topicTV.setVisibility(View.VISIBLE);
                    noteTv.setVisibility(View.VISIBLE);
                    topicET.setVisibility(View.GONE);
                    noteET.setVisibility(View.GONE);


                    // Each spinner's selected position is used directly as an index into
                    // Utils.getTimes, and the entry found there must parse as an integer or
                    // parseInt throws.
                    ArrayList<String> time = Utils.getTimes();
                    studyPlanModel.setNotiBefore(Integer.parseInt(time.get(startSpinner.getSelectedItemPosition())));
                    studyPlanModel.setNotiEnd(Integer.parseInt(time.get(endSpinner.getSelectedItemPosition())));

                    // A top-level plan either holds nested models or is a model itself. A nested
                    // match is replaced at the same index and its parent plan is shown. Nested
                    // entries with a null id are removed, and the entry that moves into their
                    // place is looked at next.
                    for (int i = 0; i < allPlan.size(); i++) {
                        if (allPlan.get(i).getStudyPlanModels() != null) {
                            for (int j = 0; j < allPlan.get(i).getStudyPlanModels().size(); j++) {
                                if (allPlan.get(i).getStudyPlanModels().get(j).getId() != null) {
                                    if (allPlan.get(i).getStudyPlanModels().get(j).getId().equals(studyPlanModel.getId())) {
                                        allPlan.get(i).getStudyPlanModels().remove(j);
                                        allPlan.get(i).getStudyPlanModels().add(j, studyPlanModel);
                                        Intent intent = new Intent(context, ViewStudyPlan.class);
                                        intent.putExtra(Utils.STUDY_PLAN, allPlan.get(i));
                                        // A nested match opens ViewStudyPlan with the whole parent
                                        // plan, not the edited entry, and the inner loop goes on
                                        // scanning after the match.
                                        startActivity(intent);

                                    }

                                } else allPlan.get(i).getStudyPlanModels().remove(j--);

                            }
                        } else {
                            // A top-level plan without nested models must have a non-null id. A
                            // match is moved to the end of the list, and the search stops there so
                            // that the moved entry is not matched again.
                            if (allPlan.get(i).getId().equals(studyPlanModel.getId())) {
                                allPlan.remove(i);
                                allPlan.add(studyPlanModel);
                                Intent intent = new Intent(context, ViewStudyPlan.class);
                                intent.putExtra(Utils.STUDY_PLAN, studyPlanModel);
                                startActivity(intent);
                                break;
                            }
                        }
                    }

                    // Stores the whole list and closes the editor. If no id matched, the edited
                    // model is not in the list and its changes are not stored, although nested
                    // entries dropped for a null id are still removed.
                    Utils.saveDataSingleItemDetails2(context, Utils.STUDY_PLAN, allPlan);
                    finish();

                } else topicET.setError("Write a topic");

                break;
            // Opens a date picker on today, and only a date that is not before today is accepted.
            case R.id.endDay:
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Final so the listener can compare against them; the month is 0-based, as
                // Calendar gives it, which matches the picker's monthOfYear.
                final int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mMonth = c.get(Calendar.MONTH);
                final int mYear = c.get(Calendar.YEAR);


                DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                // Rejects dates before today by comparing year, then month,
                                // then day. Today itself is allowed.
                                if (!(year < mYear || (year == mYear && (monthOfYear < mMonth
                                        || (monthOfYear == mMonth && dayOfMonth < mDay))))) {

                                    // Stored and shown as day/month/year with the month made
                                    // 1-based: day 5 and month index 2 give "05/03/" followed by
                                    // the year. Only the model's string and the label change here;
                                    // startCal and endCal keep their own dates.
                                    studyPlanModel.setEndDate(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                    endDayTV.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));

                                } else
                                    Toast.makeText(context, "You can't pick past date", Toast.LENGTH_LONG).show();


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

                break;

            // Shows a 12-hour picker seeded from endCal's current time.
            case R.id.endTime:
                TimePickerDialog timePickerDialog;

                timePickerDialog = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                // Converts the 24-hour pick into the label form that setUpCalender
                                // parses back: hour 0 shows as 12 AM, 12 as 12 PM and 13 as 01 PM,
                                // so 13:05 gives "01:05 PM".
                                if ((hourOfDay - 12) >= 0) {
                                    if ((hourOfDay - 12) == 0)
                                        endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
                                    else
                                        endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
                                } else  {
                                    if (hourOfDay == 0)
                                        endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
                                    else
                                        endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
                                }

                                // The end is put on the start's day, then moved one day later when
                                // its time is before the start time. This keeps a span over
                                // midnight positive: 22:00 to 01:30 gives 210 minutes.
                                endCal.set(Calendar.DATE, startCal.get(Calendar.DATE));

                                // Compares the picked time against startCal in HOUR_OF_DAY terms
                                // before endCal's time is set. A 22:00 start and a 01:30 end
                                // compare as 1 < 22, which pushes the end one day.
                                if ((hourOfDay < startCal.get(Calendar.HOUR_OF_DAY) || (hourOfDay == startCal.get(Calendar.HOUR_OF_DAY)
                                        && minute < startCal.get(Calendar.MINUTE))) && startCal.get(Calendar.DATE) == endCal.get(Calendar.DATE))
                                    endCal.set(Calendar.DATE, endCal.get(Calendar.DATE) + 1);


                                endCal.set(Calendar.MINUTE, minute);
                                endCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                // Whole minutes between the two calendars; the division drops any
                                // leftover seconds and milliseconds.
                                int diffInMin = (int) ((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60));
                                // Splits the minutes into hours and a remainder: 210 gives "03
                                // Hour 30 Minute". Below 60 the else branch prints zero hours,
                                // which matches what the split would give.
                                if (diffInMin > 59) {
                                    int hour = (diffInMin) / 60;
                                    int min = (diffInMin) - (hour * 60);
                                    durationTv.setText(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                    studyPlanModel.setDuratiom(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                } else {
                                    durationTv.setText(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                    studyPlanModel.setDuratiom(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                }

                                // Stores the label text rather than the calendar, so the model
                                // keeps the "hh:mm AM/PM" form that setUpCalender needs on the
                                // next edit.
                                studyPlanModel.setEndTime(endTimeTV.getText().toString());


                            }
                        }, endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE), false);
                timePickerDialog.show();
                break;

            // Same past-date rule and day/month/year format as the endDay branch, but it writes
            // the start date instead.
            case R.id.startDay:
                // Get Current Date
                final Calendar c2 = Calendar.getInstance();
                final int mDay2 = c2.get(Calendar.DAY_OF_MONTH);
                final int mMonth2 = c2.get(Calendar.MONTH);
                final int mYear2 = c2.get(Calendar.YEAR);


                DatePickerDialog datePickerDialog2 = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {


                                if (!(year < mYear2 || (year == mYear2 && (monthOfYear < mMonth2
                                        || (monthOfYear == mMonth2 && dayOfMonth < mDay2))))) {

                                    studyPlanModel.setStartDate(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                    startDayTV.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));

                                } else
                                    Toast.makeText(context, "You can't pick past date", Toast.LENGTH_LONG).show();


                            }
                        }, mYear2, mMonth2, mDay2);
                datePickerDialog2.show();
                break;

            case R.id.startTime:
                TimePickerDialog timePickerDialog2;

                // Seeded from startCal. Unlike the end picker, this one never moves either
                // calendar's date, and the minute difference is folded into one day below instead.
                timePickerDialog2 = new TimePickerDialog(context,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                if ((hourOfDay - 12) >= 0) {
                                    if ((hourOfDay - 12) == 0)
                                        startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
                                    else
                                        startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
                                } else {
                                    if (hourOfDay == 0)
                                        startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
                                    else
                                        startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
                                }
                                // startCal takes the new time on its current date, while endCal
                                // stays as it is, possibly a day later from an earlier end pick.
                                startCal.set(Calendar.MINUTE, minute);
                                startCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                // A 23:00 start with a 22:00 end on the same day gives -60,
                                // wrapped to 1380. A 00:30 start with an end pushed to the next
                                // day at 01:30 gives 1500, taken back to 60.
                                int diffInMin = (int) ((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60));
                                // wrap past midnight, and take back an end left on the next day
                                if (diffInMin<0)diffInMin=diffInMin+(24*60);
                                if (diffInMin>=24*60)diffInMin=diffInMin-(24*60);
                                if (diffInMin > 59) {
                                    int hour = (diffInMin) / 60;
                                    int min = (diffInMin) - (hour * 60);
                                    durationTv.setText(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                    studyPlanModel.setDuratiom(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                } else {
                                    durationTv.setText(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                    studyPlanModel.setDuratiom(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                }

                                // Stores the label text so the start time stays in the form
                                // setUpCalender parses.
                                studyPlanModel.setStartTime(startTimeTV.getText().toString());

                            }
                        }, startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE), false);
                timePickerDialog2.show();
                break;
        }
    }
}
