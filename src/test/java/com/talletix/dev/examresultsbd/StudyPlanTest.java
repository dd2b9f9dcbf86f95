/*
 * Drives the study plan screens through Robolectric as a user would. It makes plans with one
 * topic, or several under a subject name, then lists, views and edits them, picks times and dates,
 * and checks the reminders scheduled with AlarmManager and posted by NotificationStudyPlan.
 * Fixtures are written through Utils under the STUDY_PLAN key before a screen opens, and results
 * are read back from the same key. Robolectric records a started activity instead of running it,
 * so each helper builds the next screen from the intent the shadow recorded. Dates and times are
 * relative to the current clock, which is why fixtures are built from Calendar.getInstance().
 */
package com.talletix.dev.examresultsbd;

import static com.talletix.dev.examresultsbd.Ui.click;
import static com.talletix.dev.examresultsbd.Ui.rows;
import static com.talletix.dev.examresultsbd.Ui.select;
import static com.talletix.dev.examresultsbd.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Activity.EditStudyPlan;
import com.talletix.dev.examresultsbd.Activity.MakeStudyPlan;
import com.talletix.dev.examresultsbd.Activity.StudyPlan;
import com.talletix.dev.examresultsbd.Activity.ViewStudyPlan;
import com.talletix.dev.examresultsbd.ModelClass.StudyPlanModel;
import com.talletix.dev.examresultsbd.Service.NotificationStudyPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanTest {

    /**
     * Robolectric sets up a new application for each test, so stored plans, alarms and
     * notifications do not carry over from one test to the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static ArrayList<StudyPlanModel> saved() {
        return Utils.getAllStudyPlan(RuntimeEnvironment.getApplication(), Utils.STUDY_PLAN);
    }

    /**
     * Pausing and resuming runs the plans screen's onPause and onResume again, as when returning
     * from another screen, before the topic texts of its laid-out rows are read.
     */
    private static List<String> listed(ActivityController<StudyPlan> plans) {
        plans.pause().resume();
        return texts(plans.get().findViewById(R.id.studyPlanRecycleView), R.id.topicTV);
    }

    private static MakeStudyPlan newPlan(ActivityController<StudyPlan> plans) {
        // The click must come first: getNextStartedActivity returns the intent of the
        // MakeStudyPlan that the click started, and it returns null if nothing was started.
        click(plans.get(), "New study plan");
        return Robolectric.buildActivity(MakeStudyPlan.class, shadowOf(plans.get()).getNextStartedActivity()).setup().get();
    }

    private static View row(MakeStudyPlan maker, int position, String topic) {
        // rows() lays the list out first, so position must be a row that fits on the fixed test
        // screen.
        View row = rows(maker.findViewById(R.id.makeStudyPlanRecycle)).get(position);
        ((EditText) row.findViewById(R.id.topicET)).setText(topic);
        return row;
    }

    @Test
    public void oneTopicIsSavedListedAndReminded() {
        ActivityController<StudyPlan> plans = Robolectric.buildActivity(StudyPlan.class).setup();
        MakeStudyPlan maker = newPlan(plans);
        View row = row(maker, 0, " Algebra ");
        // Assertions further on expect position 2 of the start spinner to be stored as 10 and
        // position 6 of the end spinner as 30.
        select(row.findViewById(R.id.startSpinner), 2);
        select(row.findViewById(R.id.endSpinner), 6);
        // Times are passed in 24-hour form: 9:00 to 10:30 should be stored as 12-hour text and
        // give a span of one hour thirty.
        pickTime(row, R.id.startTime, 9, 0);
        pickTime(row, R.id.endTime, 10, 30);
        RecyclerView list = maker.findViewById(R.id.makeStudyPlanRecycle);
        // Rebinding every row and laying the list out again checks that the picked times are kept
        // in the row data, not only in its views, before saving.
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        click(maker, "Save plan");

        // A successful save closes the maker and stores the topic without its surrounding spaces.
        assertTrue(maker.isFinishing());
        StudyPlanModel plan = saved().get(0);
        assertEquals("the spinner's 10 minutes", 10, plan.getNotiBefore());
        assertEquals("the spinner's 30 minutes", 30, plan.getNotiEnd());
        assertEquals("picked times outlive a rebind", "09:00 AM - 10:30 AM", plan.getStartTime() + " - " + plan.getEndTime());
        assertEquals("Duration: 01 Hour 30 Minute", plan.getDuratiom());
        assertEquals(Arrays.asList("Algebra"), listed(plans));
        // The next scheduled alarm's PendingIntent must target the NotificationStudyPlan service
        // component.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(NotificationStudyPlan.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anEmptyTopicIsRefused() {
        MakeStudyPlan maker = newPlan(Robolectric.buildActivity(StudyPlan.class).setup());
        // Saving a row that was never filled in must put an error on its topic field, keep the
        // maker open and store nothing.
        click(maker, "Save plan");

        View row = rows(maker.findViewById(R.id.makeStudyPlanRecycle)).get(0);
        assertEquals("Write a topic", ((EditText) row.findViewById(R.id.topicET)).getError().toString());
        assertFalse(maker.isFinishing());
        assertEquals(0, saved().size());
    }

    @Test
    public void aTopicIsConfirmedFromItsOwnRowWhenTheListHasMadeAnotherRowAhead() {
        MakeStudyPlan maker = newPlan(Robolectric.buildActivity(StudyPlan.class).setup());
        RecyclerView list = maker.findViewById(R.id.makeStudyPlanRecycle);
        View row = row(maker, 0, "Algebra");
        RecyclerView.Adapter adapter = list.getAdapter();
        // Binding a fresh holder to position 0 gives that position a second view. Clicking "Add
        // another topic" on the original row must still confirm "Algebra" into that row's own
        // topicTV and grow the list to two rows.
        adapter.bindViewHolder(adapter.createViewHolder(list, 0), 0);
        click(row, "Add another topic");

        assertEquals("Algebra", ((TextView) row.findViewById(R.id.topicTV)).getText().toString());
        assertEquals(2, rows(list).size());
    }

    @Test
    public void severalTopicsAreSavedTogetherUnderASubjectName() {
        ActivityController<StudyPlan> plans = Robolectric.buildActivity(StudyPlan.class).setup();
        MakeStudyPlan maker = newPlan(plans);
        // A second topic row makes Save plan ask for a subject name in a dialog, which the lines
        // below then handle.
        click(row(maker, 0, "Algebra"), "Add another topic");
        row(maker, 1, "Geometry");
        click(maker, "Save plan");

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first Save with an empty name must set an error and store nothing. Once a name is
        // typed, the second Save stores one subject that is listed by its name.
        click(dialog.getWindow().getDecorView(), "Save");
        EditText subjectName = dialog.findViewById(R.id.subjectName);
        assertEquals("an empty subject name is refused", "Have to give a subject name", subjectName.getError().toString());
        assertEquals(0, saved().size());
        subjectName.setText("Mathematics");
        click(dialog.getWindow().getDecorView(), "Save");

        assertEquals(Arrays.asList("Mathematics"), listed(plans));
        // Clicking the subject row starts ViewStudyPlan, which must list the subject's topics in
        // the order they were entered.
        rows(plans.get().findViewById(R.id.studyPlanRecycleView)).get(0).performClick();
        Intent view = shadowOf(plans.get()).getNextStartedActivity();
        ViewStudyPlan topics = Robolectric.buildActivity(ViewStudyPlan.class, view).setup().get();
        assertEquals(Arrays.asList("Algebra", "Geometry"),
                texts(topics.findViewById(R.id.studyPlanRecycleView), R.id.topicTV));
    }

    /**
     * Builds a plan that starts and ends on the same day, starting at 09:00 AM, with its end time
     * written in the same "hh:mm AM/PM" text the screens show.
     */
    private static StudyPlanModel plan(String id, String topic, Calendar day, String endTime) {
        StudyPlanModel plan = new StudyPlanModel();
        plan.setId(id);
        plan.setTopic(topic);
        // Dates are day/month/year with a two-digit day and month; Calendar.MONTH counts from
        // zero, hence the +1.
        plan.setStartDate(String.format("%02d/%02d/%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)));
        plan.setEndDate(plan.getStartDate());
        plan.setStartTime("09:00 AM");
        plan.setEndTime(endTime);
        return plan;
    }

    /**
     * Stores the given plans and opens ViewStudyPlan on the first of them. It then presses the
     * edit button of the chosen row and returns the EditStudyPlan built from the intent that press
     * started.
     */
    private EditStudyPlan edit(int row, StudyPlanModel... stored) {
        Utils.saveDataSingleItemDetails2(context, Utils.STUDY_PLAN, new ArrayList<>(Arrays.asList(stored)));
        ViewStudyPlan view = Robolectric.buildActivity(ViewStudyPlan.class,
                new Intent().putExtra(Utils.STUDY_PLAN, stored[0])).setup().get();
        rows(view.findViewById(R.id.studyPlanRecycleView)).get(row).findViewById(R.id.editButt).performClick();
        return Robolectric.buildActivity(EditStudyPlan.class, shadowOf(view).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anEditedTopicIsSavedAndShownOnce() {
        Calendar today = Calendar.getInstance();
        EditStudyPlan edit = edit(0, plan("1", "Algebra", today, "11:00 AM"), plan("2", "Physics", today, "11:00 AM"));
        ((EditText) edit.findViewById(R.id.topicET)).setText("Algebra II");
        click(edit, "Save");

        assertTrue(edit.isFinishing());
        // ViewStudyPlan.studyPlan is a static reference, read here to check that the view screen
        // behind the editor was closed as well.
        assertTrue(ViewStudyPlan.studyPlan.isFinishing());
        // The edited plan is expected after the untouched one: Physics first, then Algebra II.
        assertEquals("Physics", saved().get(0).getTopic());
        assertEquals("Algebra II", saved().get(1).getTopic());
        Intent view = shadowOf(edit).getNextStartedActivity();
        assertEquals("Algebra II", ((StudyPlanModel) view.getSerializableExtra(Utils.STUDY_PLAN)).getTopic());
        // Exactly one view screen is started, and it carries the edited plan.
        assertNull("the plan is shown once", shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void aTopicAfterAnUnsavedOneIsEditedWithinItsSubject() {
        Calendar today = Calendar.getInstance();
        StudyPlanModel subject = new StudyPlanModel();
        subject.setTopic("Mathematics");
        // The subject holds a topic with a null id and empty text ahead of Geometry. Editing row 1
        // must change Geometry within the subject, and the subject should end up with that one
        // topic only.
        subject.setStudyPlanModels(new ArrayList<>(Arrays.asList(plan(null, "", today, "11:00 AM"), plan("2", "Geometry", today, "11:00 AM"))));
        EditStudyPlan edit = edit(1, subject);
        ((EditText) edit.findViewById(R.id.topicET)).setText("Geometry II");
        click(edit, "Save");

        assertEquals("Geometry II", saved().get(0).getStudyPlanModels().get(0).getTopic());
        assertEquals(1, saved().get(0).getStudyPlanModels().size());
        // The reopened view receives the whole subject, not the edited topic on its own.
        assertEquals("Mathematics", ((StudyPlanModel) shadowOf(edit).getNextStartedActivity().getSerializableExtra(Utils.STUDY_PLAN)).getTopic());
    }

    /**
     * Opens the time picker behind the given layout, sets a 24-hour hour and a minute, and
     * confirms with the positive button. Idling lets the dialog's callbacks update the screen
     * before any text is read.
     */
    private static void pickTime(View screen, int layout, int hour, int minute) {
        screen.findViewById(layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static String text(EditStudyPlan edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void timesAreShownIn12HourTextAndADurationMayRunOverMidnight() {
        EditStudyPlan edit = edit(0, plan("1", "Algebra", Calendar.getInstance(), "11:00 AM"));
        View screen = edit.getWindow().getDecorView();
        pickTime(screen, R.id.startTime, 23, 0);
        pickTime(screen, R.id.endTime, 1, 0);
        assertEquals("11:00 PM", text(edit, R.id.startTimeTV));
        assertEquals("01:00 AM", text(edit, R.id.endTimeTV));
        // 23:00 to 01:00 runs past midnight: 1 hour to midnight plus 1 hour after it gives 2
        // hours.
        assertEquals("Duration: 02 Hour 00 Minute", text(edit, R.id.durationTV));

        pickTime(screen, R.id.startTime, 12, 5);
        pickTime(screen, R.id.endTime, 0, 35);
        assertEquals("12:05 PM", text(edit, R.id.startTimeTV));
        assertEquals("12:35 AM", text(edit, R.id.endTimeTV));
        // 12:05 to 00:35 the next day is 11 h 55 min to midnight plus 35 min, so 12 h 30 min; the
        // 12-hour text shows 12 for both the noon hour and the midnight hour.
        assertEquals("Duration: 12 Hour 30 Minute", text(edit, R.id.durationTV));

        StudyPlanModel noon = plan("2", "Physics", Calendar.getInstance(), "12:30 PM");
        noon.setStartTime("12:00 PM");
        EditStudyPlan fromNoon = edit(0, noon);
        pickTime(fromNoon.getWindow().getDecorView(), R.id.endTime, 13, 0);
        // If the stored "12:00 PM" were read as 00:00, the span to 13:00 would be 13 hours; one
        // hour shows it is read as noon.
        assertEquals("a stored 12 PM is noon", "Duration: 01 Hour 00 Minute", text(fromNoon, R.id.durationTV));
    }

    @Test
    public void aPastDateIsRefused() {
        EditStudyPlan edit = edit(0, plan("1", "Algebra", Calendar.getInstance(), "11:00 AM"));
        // The end date text before the pick, used to check that a refused date leaves it
        // unchanged.
        String today = text(edit, R.id.endDayTV);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        edit.findViewById(R.id.endDay).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePickerDialog.updateDate both count months from zero, so the values pass
        // straight through.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();

        assertEquals("You can't pick past date", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(edit, R.id.endDayTV));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /**
     * The service that remind() last started; it stays null when no scheduled alarm carried the
     * requested id.
     */
    private NotificationStudyPlan service;

    /** Saves the plans, opens the plans screen, and starts the service as the alarm of plan id does. */
    private Notification remind(String id, StudyPlanModel... stored) {
        Utils.saveDataSingleItemDetails2(context, Utils.STUDY_PLAN, new ArrayList<>(Arrays.asList(stored)));
        // The tests expect the alarms for the stored plans to be scheduled once the plans screen
        // is set up.
        Robolectric.buildActivity(StudyPlan.class).setup();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Uses the first alarm whose intent has an "id" extra equal to id. Its service is
            // created and given one start command with flags 0 and startId 1.
            if (id.equals(intent.getStringExtra("id"))) {
                service = Robolectric.buildService(NotificationStudyPlan.class, intent).create().startCommand(0, 1).get();
                break;
            }
        }
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The first notification the manager holds, or null when none was posted.
        return posted.isEmpty() ? null : posted.get(0);
    }

    @Test
    public void eachPlanHasItsOwnStartAndEndRemindersAtTheirNextTimes() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        StudyPlanModel first = plan("1", "Algebra", tomorrow, "12:30 PM");
        // 12:10 AM is ten past midnight, so plan 1's reminders fall at 00:10 and 12:30.
        first.setStartTime("12:10 AM");
        // before and after bracket the scheduling, so each alarm must fall no earlier than before
        // and within a day of after.
        long before = System.currentTimeMillis();
        Notification reminder = remind("1", first, plan("2", "Physics", tomorrow, "11:00 AM"));
        long after = System.currentTimeMillis();

        List<String> reminders = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day.
            assertTrue("not in the past, and within a day", alarm.triggerAtTime >= before && alarm.triggerAtTime < after + 24 * 60 * 60 * 1000);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            reminders.add(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id")
                    + String.format(" %02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        // Sorting the "id hh:mm" strings makes the check independent of scheduling order; the
        // expected four are a start and an end reminder for each of the two plans.
        Collections.sort(reminders);
        assertEquals(Arrays.asList("1 00:10", "1 12:30", "2 09:00", "2 11:00"), reminders);
        // The title comes from the plan whose id the alarm carried, not from the other stored
        // plan.
        assertEquals("the alarm's own plan", "Algebra", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void theReminderIsPostedForAPlanThatHasNotEnded() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Notification reminder = remind("1", plan("1", "Algebra", tomorrow, "11:30 PM"));

        assertEquals("Algebra", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the plan's start and end times, and tapping the notification opens the plans
        // screen.
        assertEquals("09:00 AM - 11:30 PM", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(StudyPlan.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noReminderIsPostedOnceThePlanHasEnded() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A plan that ended yesterday at 11:30 PM posts nothing, and the service stops itself.
        assertNull(remind("1", plan("1", "Algebra", yesterday, "11:30 PM")));
        assertTrue(shadowOf(service).isStoppedBySelf());

        Calendar today = Calendar.getInstance();
        // Before noon the end is "12:00 AM" today, a midnight already past; from noon on it is
        // "12:00 PM" today, a noon already past. At 15:00, for example, the plan ended three hours
        // ago, so nothing should be posted either way, provided 12 AM maps to hour 0 and 12 PM to
        // hour 12.
        assertNull("12 AM is midnight and 12 PM noon", remind("2",
                plan("2", "Physics", today, today.get(Calendar.HOUR_OF_DAY) < 12 ? "12:00 AM" : "12:00 PM")));
    }
}
