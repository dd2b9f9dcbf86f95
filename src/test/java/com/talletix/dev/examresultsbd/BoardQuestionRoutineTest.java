/*
 * Robolectric tests for the board-question menu and the exam routine screens. They build real
 * activities, press their buttons and read back the rows their RecyclerViews show. The subject and
 * routine data depend on the firebase.database.export system property, which one test points
 * elsewhere to force a failed read. The routine helper flattens each day into one string, so whole
 * routines compare as lists.
 */
package com.talletix.dev.examresultsbd;

import static com.talletix.dev.examresultsbd.Ui.click;
import static com.talletix.dev.examresultsbd.Ui.rows;
import static com.talletix.dev.examresultsbd.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Activity.BoardQuestion;
import com.talletix.dev.examresultsbd.Activity.ImageSubjectName;
import com.talletix.dev.examresultsbd.Activity.Routine;
import com.talletix.dev.examresultsbd.ModelClass.RoutineDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoardQuestionRoutineTest {

    @Test
    public void anSscPanelButtonListsTheSubjectsOfItsPath() {
        BoardQuestion menu = Robolectric.buildActivity(BoardQuestion.class).setup().get();
        // The SSC panel starts hidden, and each press reveals the next level, exam and then group,
        // before a group press starts the subject list.
        assertEquals(View.GONE, menu.findViewById(R.id.sscExams).getVisibility());
        click(menu, "SSC");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sscExams).getVisibility());
        click(menu, "SSC (science, commerce, arts)");
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sscGroup).getVisibility());
        click(menu, "Science");

        Intent science = shadowOf(menu).getNextStartedActivity();
        // The exam extra joins the chosen path with slashes. Building ImageSubjectName from that
        // same intent shows the subjects stored under that path.
        assertEquals("SSC/SSC/science", science.getStringExtra("exam"));
        ImageSubjectName subjects = Robolectric.buildActivity(ImageSubjectName.class, science).setup().get();
        assertEquals(Arrays.asList("Physics", "Chemistry", "Biology"),
                texts(subjects.findViewById(R.id.subjectRecycle), R.id.subjectName));
    }

    @Test
    public void aFailedReadClosesTheProgressAndSaysSo() {
        String export = System.getProperty("firebase.database.export");
        // Appending .missing points the read at a source that does not exist. The finally block
        // restores the property so later tests read the real data.
        System.setProperty("firebase.database.export", export + ".missing");
        try {
            Robolectric.buildActivity(ImageSubjectName.class, new Intent().putExtra("exam", "SSC/MAD")).setup();
            Ui.idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("firebase.database.export", export);
        }
    }

    @Test
    public void aScreenLeftBeforeItsDataArrivesTakesNone() {
        // Only create() runs before destroy(), so the data arrives after the screen is gone, and
        // the adapter must still report zero rows.
        ActivityController<ImageSubjectName> subjects = Robolectric.buildActivity(ImageSubjectName.class,
                new Intent().putExtra("exam", "SSC/MAD")).create();
        subjects.destroy();
        Ui.idle();
        assertEquals(0, ((RecyclerView) subjects.get().findViewById(R.id.subjectRecycle)).getAdapter().getItemCount());

        ActivityController<Routine> routine = Robolectric.buildActivity(Routine.class).create();
        // PSC is called directly with a null view to start the load, and the screen is destroyed
        // before the load completes.
        routine.get().PSC(null);
        routine.destroy();
        Ui.idle();
        assertEquals(0, routine(routine.get()).size());
    }

    /**
     * Flattens each day into its date followed by one " | morning / noon" pair per subject row,
     * e.g. "19 Nov 2027 | Bangla / Mathematics | X / Science".
     */
    private static List<String> routine(Routine activity) {
        List<String> days = new ArrayList<>();
        for (View day : rows(activity.findViewById(R.id.routineRecycleView))) {
            StringBuilder text = new StringBuilder(((TextView) day.findViewById(R.id.dateTV)).getText());
            RecyclerView subjects = day.findViewById(R.id.morningSubView);
            List<String> morning = texts(subjects, R.id.morningSub);
            List<String> noon = texts(subjects, R.id.noonSub);
            for (int i = 0; i < morning.size(); i++)
                text.append(" | ").append(morning.get(i)).append(" / ").append(noon.get(i));
            days.add(text.toString());
        }
        return days;
    }

    @Test
    public void anExamButtonListsItsDaysWithMorningAndNoonSideBySide() {
        Routine activity = Robolectric.buildActivity(Routine.class).setup().get();
        click(activity, "PSC");

        assertEquals("PSC", ((TextView) activity.findViewById(R.id.examName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.noRoutine).getVisibility());
        // The padding shows here. 17 Nov has one morning subject and no noon one, so noon reads X.
        // 19 Nov has one morning and two noon subjects, so the second row's morning reads X.
        assertEquals(Arrays.asList("17 Nov 2027 | English / X",
                "19 Nov 2027 | Bangla / Mathematics | X / Science"), routine(activity));
    }

    @Test
    public void anExamWithoutARoutineSaysSo() {
        Routine activity = Robolectric.buildActivity(Routine.class).setup().get();
        click(activity, "PSC");
        // Pressing JSC after PSC must show the message and also clear PSC's days.
        click(activity, "JSC");

        TextView noRoutine = activity.findViewById(R.id.noRoutine);
        assertEquals(View.VISIBLE, noRoutine.getVisibility());
        assertEquals("No Routine Found", noRoutine.getText().toString());
        assertEquals("PSC's days are gone", 0, routine(activity).size());
    }

    @Test
    public void aRoutineDayTakesItsDateFromTheKey() {
        RoutineDay day = new RoutineDay();
        day.setKey("20271119b");
        // For the key 20271119b the test expects 19 November 2027 at hour 10.
        Calendar date = day.getExamDateCal();
        assertEquals(2027, date.get(Calendar.YEAR));
        assertEquals(Calendar.NOVEMBER, date.get(Calendar.MONTH));
        assertEquals(19, date.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, date.get(Calendar.HOUR_OF_DAY));

        RoutineDay unparsed = new RoutineDay();
        int year = unparsed.getExamDateCal().get(Calendar.YEAR);
        // A key too short to hold a date is still stored, and the date stays what it was before,
        // judged by its year.
        unparsed.setKey("2027");
        assertEquals("2027", unparsed.getKey());
        assertEquals(year, unparsed.getExamDateCal().get(Calendar.YEAR));
    }
}
