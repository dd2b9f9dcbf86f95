/*
 * Drives the study suggestion screens: the exam menu, the subject list loaded from the database
 * and kept for offline use, each subject's chapters and questions, done ticks, filters and
 * folding. subjects() opens the subject list and idles until its data is shown. physics() opens
 * the list that way and reads the subjects it stored through Utils.getAllSuggestion, so every
 * suggestion test depends on the subject screen storing its data first. The assertions expect the
 * SSC exam to hold Physics then Chemistry, and nothing to exist for JSC.
 */
package com.talletix.dev.examresultsbd;

import static com.talletix.dev.examresultsbd.Ui.click;
import static com.talletix.dev.examresultsbd.Ui.rows;
import static com.talletix.dev.examresultsbd.Ui.select;
import static com.talletix.dev.examresultsbd.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talletix.dev.examresultsbd.Activity.StudyActivity;
import com.talletix.dev.examresultsbd.Activity.SuggestionActivity;
import com.talletix.dev.examresultsbd.Activity.SuggestionSubjectActivity;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Question texts of the first subject, in the order its chapters list them; the filter test
     * refers to them by number.
     */
    private static final String Q1 = "What is a fundamental quantity?";
    private static final String Q2 = "Why is the metre a fundamental unit?";
    private static final String Q3 = "Find the volume of the cylinder from its measured sides.";
    private static final String Q4 = "What is uniform velocity?";
    private static final String Q5 = "Show that the slope of a velocity-time graph gives the acceleration.";

    @Test
    public void theStudyMenuOpensSscAndShowsTheOthersUnderConstruction() {
        StudyActivity menu = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // SSC starts the subject list with the exam name in the "exam" extra. JSC instead shows an
        // "Under Construction" alert whose positive button starts an ACTION_VIEW intent.
        click(menu, "SSC");
        Intent subjects = shadowOf(menu).getNextStartedActivity();
        assertEquals(SuggestionSubjectActivity.class.getName(), subjects.getComponent().getClassName());
        assertEquals("SSC", subjects.getStringExtra("exam"));

        click(menu, "JSC");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Under Construction", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
    }

    private static SuggestionSubjectActivity subjects(String exam) {
        SuggestionSubjectActivity activity = Robolectric.buildActivity(SuggestionSubjectActivity.class,
                new Intent().putExtra("exam", exam)).setup().get();
        // Idling delivers data that arrives through posted callbacks, so the rows are filled
        // before they are read.
        Ui.idle();
        return activity;
    }

    @Test
    public void theSubjectListComesFromTheDatabaseAndIsKeptForOffline() {
        SuggestionSubjectActivity online = subjects("SSC");
        RecyclerView list = online.findViewById(R.id.subjectRecycle);
        assertEquals(Arrays.asList("Physics", "Chemistry"), texts(list, R.id.subjectName));

        // Clearing this property removes the database source, so the second screen must show the
        // subjects the first one stored. The finally block restores the property for later tests.
        String export = System.getProperty("firebase.database.export");
        System.clearProperty("firebase.database.export");
        try {
            assertEquals(Arrays.asList("Physics", "Chemistry"),
                    texts(subjects("SSC").findViewById(R.id.subjectRecycle), R.id.subjectName));
        } finally {
            System.setProperty("firebase.database.export", export);
        }
    }

    @Test
    public void anotherExamShowsNoneOfTheStoredSubjectsAndItsProgressCloses() {
        // The SSC screen stores its subjects first, so an empty JSC list shows that stored
        // subjects are not reused for a different exam.
        subjects("SSC");
        SuggestionSubjectActivity jsc = subjects("JSC");
        assertEquals(0, rows(jsc.findViewById(R.id.subjectRecycle)).size());
        assertFalse("no JSC node: the progress closes", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSubjectScreenLeftBeforeItsDataArrivesStoresNothing() {
        // The screen is destroyed before idling, so any data delivered afterwards must not be
        // stored.
        Robolectric.buildActivity(SuggestionSubjectActivity.class, new Intent().putExtra("exam", "SSC")).create().destroy();
        Ui.idle();
        assertEquals(0, Utils.getAllSuggestion(RuntimeEnvironment.getApplication(), "SSC").size());
    }

    @Test
    public void aSubjectRowOpensItsSuggestions() {
        SuggestionSubjectActivity activity = subjects("SSC");
        // Row 1 is Chemistry; the started intent carries the whole SubjectClass, chapters and
        // questions included, under "obj".
        rows(activity.findViewById(R.id.subjectRecycle)).get(1).performClick();

        Intent suggestions = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuggestionActivity.class.getName(), suggestions.getComponent().getClassName());
        SubjectClass subject = (SubjectClass) suggestions.getSerializableExtra("obj");
        assertEquals("Chemistry", subject.getSubjectName());
        assertEquals("What is chemistry?", subject.getChapters().get(0).getQuestions().get(0).getQuestion());
    }

    private static SuggestionActivity physics() {
        // The subject screen is passed as the Context for reading storage; index 0 is Physics.
        ArrayList<SubjectClass> subjects = Utils.getAllSuggestion(subjects("SSC"), "SSC");
        return Robolectric.buildActivity(SuggestionActivity.class,
                new Intent().putExtra("obj", subjects.get(0))).setup().get();
    }

    /** The question rows of each chapter in turn. */
    private static List<View> questionRows(SuggestionActivity activity) {
        // Chapters form the outer list and each chapter row holds its own questionView list, so
        // question rows are collected chapter by chapter, each list laid out on its own.
        List<View> questions = new ArrayList<>();
        for (View chapter : rows(activity.findViewById(R.id.suggestionView)))
            questions.addAll(rows(chapter.findViewById(R.id.questionView)));
        return questions;
    }

    private static List<String> questions(SuggestionActivity activity) {
        List<String> questions = new ArrayList<>();
        for (View row : questionRows(activity))
            questions.add(((android.widget.TextView) row.findViewById(R.id.questionBody)).getText().toString());
        return questions;
    }

    @Test
    public void aQuestionTickedDoneStaysDone() {
        SuggestionActivity first = physics();
        assertEquals(Arrays.asList(Q1, Q2, Q3, Q4, Q5), questions(first));
        ((CheckBox) questionRows(first).get(1).findViewById(R.id.isDone)).performClick();

        SuggestionActivity again = physics();
        List<View> rows = questionRows(again);
        assertTrue(((CheckBox) rows.get(1).findViewById(R.id.isDone)).isChecked());
        assertTrue(!((CheckBox) rows.get(0).findViewById(R.id.isDone)).isChecked());
    }

    /**
     * Positions of the three filter spinners, where 0 in each means no filter; at the activity
     * level, isDone is the done filter spinner.
     */
    private static void filter(SuggestionActivity activity, int done, int type, int importance) {
        select(activity.findViewById(R.id.isDone), done);
        select(activity.findViewById(R.id.questionTypeSpinner), type);
        select(activity.findViewById(R.id.importentSpinner), importance);
    }

    @Test
    public void theFiltersNarrowTheQuestions() {
        SuggestionActivity activity = physics();
        ((CheckBox) questionRows(activity).get(1).findViewById(R.id.isDone)).performClick();

        // Done filter: position 1 keeps the done questions (Q2) and position 2 keeps the rest.
        filter(activity, 1, 0, 0);
        assertEquals("done", Arrays.asList(Q2), questions(activity));
        filter(activity, 2, 0, 0);
        assertEquals("not done", Arrays.asList(Q1, Q3, Q4, Q5), questions(activity));
        // Type position 3 keeps Q3 and Q5, and importance position 2 keeps Q2 and Q4. Combined
        // with "not done" and type 1, only Q4 is left.
        filter(activity, 0, 3, 0);
        assertEquals("a type is matched within the question's types", Arrays.asList(Q3, Q5), questions(activity));
        filter(activity, 0, 0, 2);
        assertEquals("importance by the spinner's position", Arrays.asList(Q2, Q4), questions(activity));
        filter(activity, 2, 1, 2);
        assertEquals("all three together", Arrays.asList(Q4), questions(activity));
        assertEquals("a chapter stays when none of its questions does", 2,
                rows(activity.findViewById(R.id.suggestionView)).size());
        filter(activity, 0, 0, 0);
        assertEquals(Arrays.asList(Q1, Q2, Q3, Q4, Q5), questions(activity));
    }

    @Test
    public void aChapterFoldsAndOpens() {
        SuggestionActivity activity = physics();
        View chapter = rows(activity.findViewById(R.id.suggestionView)).get(0);
        View questions = chapter.findViewById(R.id.questionView);
        ImageView arrow = chapter.findViewById(R.id.collopas);

        // The first click on a chapter header hides its questions and switches the arrow to the
        // drop-down drawable; the second click restores both.
        chapter.findViewById(R.id.chapterLayout).performClick();
        assertEquals(View.GONE, questions.getVisibility());
        assertEquals(R.drawable.ic_arrow_drop_down_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        chapter.findViewById(R.id.chapterLayout).performClick();
        assertEquals(View.VISIBLE, questions.getVisibility());
        assertEquals(R.drawable.ic_arrow_drop_up_black_24dp, shadowOf(arrow.getDrawable()).getCreatedFromResId());
    }
}
