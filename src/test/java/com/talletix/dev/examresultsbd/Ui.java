/*
 * Every action idles the main looper, so work it posts has run before the test reads the screen.
 * click walks the view tree from the decor view and presses the first Button whose text matches,
 * failing the test when none does. Lists are measured and laid out at a fixed size so a
 * RecyclerView has child rows to read.
 */
package com.talletix.dev.examresultsbd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test helpers that act on screens as a user does: press a button by its text, read list rows. */
final class Ui {

    /**
     * Runs the tasks on the paused main looper that are due now, including ones the previous
     * action posted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String buttonText) {
        click(activity.getWindow().getDecorView(), buttonText);
    }

    static void click(View root, String buttonText) {
        Button button = find(root, buttonText);
        // A missing button fails the test and names the text it was looking for.
        if (button == null)
            throw new AssertionError("no button " + buttonText);
        button.performClick();
        idle();
    }

    private static Button find(View view, String text) {
        // contentEquals compares characters, so styled text matches too. Subclasses of Button,
        // CheckBox among them, also count, and a parent is checked before its children in child
        // order.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()))
            return (Button) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Laying out the whole screen applies the new selection and any list it changes; idling
        // then runs the work the selection posted.
        layout(spinner.getRootView());
        idle();
    }

    /** The rows that a list shows, laid out as on a 480x4000 px screen. */
    static List<View> rows(RecyclerView list) {
        idle();
        // A RecyclerView creates and binds its children only during layout; without this step
        // getChildCount can be zero.
        layout(list);
        List<View> rows = new ArrayList<>();
        // Only rows that fit in the 4000 px height are returned, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> texts(RecyclerView list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list))
            texts.add(((TextView) row.findViewById(textViewId)).getText().toString());
        return texts;
    }

    private static void layout(View view) {
        // EXACTLY forces a 480 px by 4000 px size whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    private Ui() {
    }
}
