/*
 * Backs a RecyclerView of study-plan rows, each showing a topic, a note, start and end dates and
 * times, a computed duration and two alarm-time spinners. The list and the context live in static
 * fields, so the static ViewHolder's click handlers can write picker results straight into the
 * StudyPlanModel at getAdapterPosition(). Binding fills a row either with the current date and
 * time or with its stored values, then writes the shown text back to the model. The last row is
 * the one being edited: onBindViewHolder records its holder in view, and save() reads inputs
 * through view, so it must run only after that row has been bound.
 */
package com.talletix.dev.examresultsbd.Adapter;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.talletix.dev.examresultsbd.Activity.MakeStudyPlan;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.R;
import com.talletix.dev.examresultsbd.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class MakeStudyPlanAdapter extends RecyclerView.Adapter<MakeStudyPlanAdapter.ViewHolder> {
    /**
     * Static, so every adapter instance and every ViewHolder share one list, and each constructor
     * call replaces it. Positions in it match adapter positions one to one.
     */
    private static ArrayList<StudyPlanModel> dataList;
    private String mType;
    /**
     * Static so the static ViewHolder can build dialogs, toasts and spinner adapters; the
     * constructor must have set it before any holder is created.
     */
    private static Context context;
    /**
     * Holds the holder bound most recently to the last row; save() reads its inputs through this
     * field.
     */
    public ViewHolder view;

    /**
     * Keeps the caller's list reference itself, so edits made by the adapter show up in the
     * caller's list.
     */
    public MakeStudyPlanAdapter(ArrayList<StudyPlanModel> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_make_study_plan, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rebinding the last row, as when it is scrolled back into view, moves save() to its
        // holder.
        if (position == dataList.size() - 1)
            view = viewHolder;
        // The current moment seeds all four labels; for rows with stored values, showSavedItem
        // overwrites them below.
        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Calendar months are zero-based, hence the +1 before printing day/month/year.
        viewHolder.startDayTV.setText(String.format("%02d/%02d/%d", mDay, mMonth + 1, mYear));
        viewHolder.endDayTV.setText(String.format("%02d/%02d/%d", mDay, mMonth + 1, mYear));
        // Converts the 24-hour value to a 12-hour label: hour 12 stays 12 PM, 15 becomes 03 PM, 0
        // becomes 12 AM and 9 stays 09 AM.
        if (hourOfDay - 12 >= 0) {
            if (hourOfDay - 12 == 0)
                viewHolder.startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
            else
                viewHolder.startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
            if (hourOfDay - 12 == 0)
                viewHolder.endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
            else
                viewHolder.endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
        } else {
            if (hourOfDay == 0)
                viewHolder.startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
            else
                viewHolder.startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
            if (hourOfDay == 0)
                viewHolder.endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
            else
                viewHolder.endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
        }
        // The last row is the one being edited, so on its first bind it gets a zero duration and
        // keeps the current date and time. Earlier rows, and the last row bound again, show what
        // was stored for them.
        if (position == dataList.size() - 1 && dataList.get(position).getStartTime() == null) {
            viewHolder.durationTv.setText(String.format("Duration: %02d Hour %02d Minute", 0, 0));
            dataList.get(position).setDuratiom(String.format("Duration: %02d Hour %02d Minute", 0, 0));
        } else showSavedItem(viewHolder, position);
        // Writes the displayed values back into the model. On the last row's first bind this
        // records the date and time at bind time.
        dataList.get(position).setStartTime(viewHolder.startTimeTV.getText().toString());
        dataList.get(position).setStartDate(viewHolder.startDayTV.getText().toString());
        dataList.get(position).setEndTime(viewHolder.endTimeTV.getText().toString());
        dataList.get(position).setEndDate(viewHolder.endDayTV.getText().toString());
    }

    /**
     * Restores a row from its model; it runs for every row except the last one on its first bind.
     * Dates and times come back as the strings stored earlier and are not re-derived.
     */
    private void showSavedItem(ViewHolder viewHolder, int position) {
        viewHolder.topicTV.setText(dataList.get(position).getTopic());
        viewHolder.noteTv.setText(dataList.get(position).getNote());
        viewHolder.durationTv.setText(dataList.get(position).getDuratiom());
        showStartTime(viewHolder, position);
        showEndTime(viewHolder, position);
    }

    private void showStartTime(final ViewHolder viewHolder, final int position) {
        // The stored string is used as the format pattern, so it comes back unchanged as long as
        // it holds no % sign.
        viewHolder.startDayTV.setText(String.format(dataList.get(position).getStartDate()));
        viewHolder.startTimeTV.setText(String.format(dataList.get(position).getStartTime()));
    }

    private void showEndTime(final ViewHolder viewHolder, final int position) {
        viewHolder.endDayTV.setText(String.format(dataList.get(position).getEndDate()));
        viewHolder.endTimeTV.setText(String.format(dataList.get(position).getEndTime()));
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so the view shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Validates and stores the last row's inputs, read through view. A blank topic sets an error
     * on the field, shows a toast and stores nothing.
     */
    public void save() {
        if (view.topicET.getText().toString().trim().isEmpty()) {
            view.topicET.setError("Write a topic");
            Toast.makeText(context, "Write a topic", Toast.LENGTH_SHORT).show();
        } else {
            dataList.get(dataList.size() - 1).setTopic(view.topicET.getText().toString().trim());
            dataList.get(dataList.size() - 1).setNote(view.noteET.getText().toString().trim());
            // The id is the current time in milliseconds, so two saves in the same millisecond get
            // the same id.
            dataList.get(dataList.size() - 1).setId(String.valueOf((Calendar.getInstance().getTimeInMillis())));
            ArrayList<String> time = Utils.getTimes();

            // The spinner's selected position indexes Utils.getTimes(), and that entry is parsed
            // as an int; an entry that is not a number makes parseInt throw NumberFormatException.
            dataList.get(dataList.size() - 1).setNotiBefore(Integer.parseInt(time.get(view.startSpinner.getSelectedItemPosition())));
            dataList.get(dataList.size() - 1).setNotiEnd(Integer.parseInt(time.get(view.endSpinner.getSelectedItemPosition())));
            // Only a one-row list is appended to the stored plans: it loads the list saved under
            // Utils.STUDY_PLAN, starts an empty one if none is stored, adds the row and writes the
            // whole list back. Longer lists are not written here.
            if (dataList.size() < 2) {
                ArrayList<StudyPlanModel> allSub = Utils.getAllStudyPlan(context, Utils.STUDY_PLAN);
                if (allSub == null) allSub = new ArrayList<StudyPlanModel>();
                allSub.add(dataList.get(dataList.size() - 1));
                Utils.saveDataSingleItemDetails2(context, Utils.STUDY_PLAN, allSub);
            }
            // With a single row, finish() is called on the static MakeStudyPlan.makeStudyPlan
            // reference after saving.
            if (dataList.size() == 1)
                MakeStudyPlan.makeStudyPlan.finish();


        }
    }

    /**
     * Static nested holder, so it reaches the adapter's list and context only through their static
     * fields. It handles clicks on the four picker containers and the add-topic button itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EditText topicET, noteET;
        TextView topicTV, noteTv, durationTv, startDayTV, startTimeTV, endDayTV, endTimeTV;
        Button addNewTopicBTN;
        Spinner startSpinner, endSpinner;
        LinearLayout startDay, startTime, endDay, endTime;
        /**
         * startcal and endcal hold this row's picked start and end times. Only the time pickers
         * change them, and the duration is computed from them alone.
         */
        Calendar startcal, endcal;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            topicET = itemView.findViewById(R.id.topicET);
            noteET = itemView.findViewById(R.id.noteET);
            noteTv = itemView.findViewById(R.id.noteTv);
            topicTV = itemView.findViewById(R.id.topicTV);
            durationTv = itemView.findViewById(R.id.durationTV);
            startDayTV = itemView.findViewById(R.id.startDayTV);
            startTimeTV = itemView.findViewById(R.id.startTimeTV);
            endDayTV = itemView.findViewById(R.id.endDayTV);
            endTimeTV = itemView.findViewById(R.id.endTimeTV);

            addNewTopicBTN = itemView.findViewById(R.id.addNewTopicBTN);

            startDay = itemView.findViewById(R.id.startDay);
            startTime = itemView.findViewById(R.id.startTime);
            endDay = itemView.findViewById(R.id.endDay);
            endTime = itemView.findViewById(R.id.endTime);
            addNewTopicBTN.setOnClickListener(this);
            startDay.setOnClickListener(this);
            startTime.setOnClickListener(this);
            endDay.setOnClickListener(this);
            endTime.setOnClickListener(this);
            // Both calendars start at the holder's creation time, which also sets the time
            // pickers' initial hour and minute.
            startcal = Calendar.getInstance();
            endcal = Calendar.getInstance();
            startSpinner = itemView.findViewById(R.id.startSpinner);
            // Prepends a prompt entry, so spinner position 0 shows the prompt and the time entries
            // follow it.
            ArrayList<String> times = Utils.getTimesMin();
            times.add(0, "Select alarm time");
            final ArrayList<String> finalTimes = times;
            // getCount reports the full list, prompt entry included.
            ArrayAdapter<String> timesAdapter = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_small, finalTimes) {

                @Override
                public int getCount() {
                    return finalTimes.size();
                }
            };
            timesAdapter.setDropDownViewResource(R.layout.custom_spinner_list_small);
            startSpinner.setAdapter(timesAdapter);
            endSpinner = itemView.findViewById(R.id.endSpinner);
            // The end spinner gets its own list, built the same way.
            times = Utils.getTimesMin();
            times.add(0, "Select alarm time");
            final ArrayList<String> finalTimes2 = times;
            ArrayAdapter<String> timesAdapter2 = new ArrayAdapter<String>(context, R.layout.custom_spinner_list_small, finalTimes2) {

                @Override
                public int getCount() {
                    return finalTimes2.size();
                }
            };
            timesAdapter2.setDropDownViewResource(R.layout.custom_spinner_list_small);
            endSpinner.setAdapter(timesAdapter2);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.startDay:
                    // Today's date, read when the dialog opens, is both the dialog's initial date
                    // and the earliest date it accepts.
                    final Calendar c = Calendar.getInstance();
                    final int mDay = c.get(Calendar.DAY_OF_MONTH);
                    final int mMonth = c.get(Calendar.MONTH);
                    final int mYear = c.get(Calendar.YEAR);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // Rejects any date before today by comparing year, then
                                    // zero-based month, then day; today itself is accepted. A
                                    // rejected pick leaves both the model and the label unchanged.
                                    if (year < mYear || (year == mYear && (monthOfYear < mMonth
                                            || (monthOfYear == mMonth && dayOfMonth < mDay))))
                                        Toast.makeText(context, "You can't pick past date", Toast.LENGTH_LONG).show();
                                    else {
                                        // monthOfYear is zero-based, hence the +1: day 5 with
                                        // monthOfYear 0 prints as 05/01 followed by the year.
                                        dataList.get(getAdapterPosition()).setStartDate(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                        startDayTV.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                    }

                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();
                    break;
                case R.id.startTime:
                    // The last argument, false, opens the picker in 12-hour mode, starting at
                    // startcal's hour and minute.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Same 12-hour labelling as in onBindViewHolder.
                                    if (hourOfDay - 12 >= 0) {
                                        if (hourOfDay - 12 == 0)
                                            startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
                                        else  startTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
                                    } else {
                                        if (hourOfDay == 0)
                                            startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
                                        else
                                            startTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
                                    }
                                    // Only the hour and minute change; startcal keeps its date, so
                                    // the difference below is measured against endcal's full date
                                    // and time.
                                    startcal.set(Calendar.MINUTE, minute);
                                    startcal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    // Whole minutes from start to end; integer division truncates
                                    // any leftover seconds.
                                    int diffInMin = (int) ((endcal.getTimeInMillis() - startcal.getTimeInMillis()) / (60 * 1000));

                                    // An end before the start is taken as falling on the next day
                                    if (diffInMin < 0) diffInMin = diffInMin + 24 * 60;
                                    // An end left on the next day by an earlier pick is taken back
                                    if (diffInMin >= 24 * 60) diffInMin = diffInMin - 24 * 60;
                                    // Splits the minutes into hours and minutes: 135 gives 02 Hour
                                    // 15 Minute, while 45 takes the else branch and gives 00 Hour
                                    // 45 Minute.
                                    if (diffInMin > 59) {
                                        int hour = diffInMin / 60;
                                        int min = diffInMin - (hour * 60);
                                        durationTv.setText(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                        dataList.get(getAdapterPosition()).setDuratiom(String.format("Duration: %02d Hour %02d Minute", hour, min));

                                    } else {
                                        durationTv.setText(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                        dataList.get(getAdapterPosition()).setDuratiom(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));

                                    }
                                    // The model stores the 12-hour label text, not the calendar
                                    // value.
                                    dataList.get(getAdapterPosition()).setStartTime(startTimeTV.getText().toString());
                                }
                            }, startcal.get(Calendar.HOUR_OF_DAY), startcal.get(Calendar.MINUTE), false);
                    timePickerDialog.show();
                    break;
                case R.id.endDay:
                    // The end date is checked only against today, in the same way as the start
                    // date, and not against the picked start date.
                    final Calendar cal = Calendar.getInstance();
                    final int mmDay = cal.get(Calendar.DAY_OF_MONTH);
                    final int mmMonth = cal.get(Calendar.MONTH);
                    final int mmYear = cal.get(Calendar.YEAR);


                    DatePickerDialog datePickerDialog2 = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    if (year < mmYear || (year == mmYear && (monthOfYear < mmMonth
                                            || (monthOfYear == mmMonth && dayOfMonth < mmDay))))
                                        Toast.makeText(context, "You can't pick past date", Toast.LENGTH_LONG).show();
                                    else {
                                        dataList.get(getAdapterPosition()).setEndDate(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                        endDayTV.setText(String.format("%02d/%02d/%d", dayOfMonth, monthOfYear + 1, year));
                                    }

                                }
                            }, mmYear, mmMonth, mmDay);
                    datePickerDialog2.show();
                    break;
                case R.id.endTime:
                    // The picker opens in 12-hour mode, starting at endcal's hour and minute.
                    TimePickerDialog timePickerDialog2 = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    if (hourOfDay - 12 >= 0) {
                                        if (hourOfDay - 12 == 0)
                                            endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay, minute));
                                        else  endTimeTV.setText(String.format("%02d:%02d PM", hourOfDay - 12, minute));
                                    } else {
                                        if (hourOfDay == 0)
                                            endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay + 12, minute));
                                        else  endTimeTV.setText(String.format("%02d:%02d AM", hourOfDay, minute));
                                    }
                                    // An end time earlier than the start time moves the end to the next day
                                    endcal.set(Calendar.DAY_OF_MONTH, startcal.get(Calendar.DAY_OF_MONTH));
                                    // Calendar is lenient by default, so one past the month's last
                                    // day rolls into the next month.
                                    if ((hourOfDay < startcal.get(Calendar.HOUR_OF_DAY) || (hourOfDay == startcal.get(Calendar.HOUR_OF_DAY)
                                            && minute < startcal.get(Calendar.MINUTE))) && startcal.get(Calendar.DAY_OF_MONTH) == endcal.get(Calendar.DAY_OF_MONTH))
                                        endcal.set(Calendar.DAY_OF_MONTH, endcal.get(Calendar.DAY_OF_MONTH) + 1);
                                    // Example: start 22:30 and end picked 01:15. The end is
                                    // earlier on the same day, so endcal moves to the next day,
                                    // and the difference below is 165 minutes, shown as 02 Hour 45
                                    // Minute.
                                    endcal.set(Calendar.MINUTE, minute);
                                    endcal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    // No 24-hour wrap is applied here, because endcal's day has
                                    // already been aligned with startcal above.
                                    int diffInMin = (int) ((endcal.getTimeInMillis() - startcal.getTimeInMillis()) / (60 * 1000));
                                    if (diffInMin > 59) {
                                        int hour = diffInMin / 60;
                                        int min = diffInMin - (hour * 60);
                                        durationTv.setText(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                        dataList.get(getAdapterPosition()).setDuratiom(String.format("Duration: %02d Hour %02d Minute", hour, min));
                                    } else {
                                        durationTv.setText(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));
                                        dataList.get(getAdapterPosition()).setDuratiom(String.format("Duration: %02d Hour %02d Minute", 0, diffInMin));

                                    }
                                    // Stored after the duration, as the 12-hour label text.
                                    dataList.get(getAdapterPosition()).setEndTime(endTimeTV.getText().toString());

                                }
                            }, endcal.get(Calendar.HOUR_OF_DAY), endcal.get(Calendar.MINUTE), false);
                    timePickerDialog2.show();
                    break;
                case R.id.addNewTopicBTN:
                    // Commits the row. A blank topic only sets an error; otherwise the button is
                    // hidden and the topic and note fields are swapped for read-only text views.
                    if (topicET.getText().toString().trim().isEmpty()) {
                        topicET.setError("Write a topic");
                    } else {
                        addNewTopicBTN.setVisibility(View.GONE);
                        // The id is the current time in milliseconds, the same scheme save() uses.
                        dataList.get(getAdapterPosition()).setId(String.valueOf((Calendar.getInstance().getTimeInMillis())));
                        dataList.get(getAdapterPosition()).setTopic(topicET.getText().toString().trim());
                        topicTV.setText(dataList.get(getAdapterPosition()).getTopic());
                        dataList.get(getAdapterPosition()).setNote(noteET.getText().toString().trim());
                        noteTv.setText(dataList.get(getAdapterPosition()).getNote());
                        topicTV.setVisibility(View.VISIBLE);
                        noteTv.setVisibility(View.VISIBLE);
                        topicET.setVisibility(View.GONE);
                        noteET.setVisibility(View.GONE);
                        ArrayList<String> time = Utils.getTimes();

                        // Same spinner-to-Utils.getTimes() mapping as in save().
                        dataList.get(getAdapterPosition()).setNotiBefore(Integer.parseInt(time.get(startSpinner.getSelectedItemPosition())));
                        dataList.get(getAdapterPosition()).setNotiEnd(Integer.parseInt(time.get(endSpinner.getSelectedItemPosition())));
                        // Called only after this row's model has its id, topic, note and alarm
                        // offsets filled in.
                        MakeStudyPlan.makeNewTopic();

                    }
                    break;
            }

        }
    }
}
