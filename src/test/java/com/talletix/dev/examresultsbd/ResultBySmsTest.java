/*
 * Robolectric tests for getting a result by SMS. SmsPscActivity builds and sends the request to
 * 16222, waitingActivity turns the reply broadcast into a ResultFromSMS launch, and ResultFromSMS
 * parses the reply text, or takes result extras, and lists the subjects. Sent messages are read
 * back from the shadow SmsManager and errors from the latest alert dialog, while replies are faked
 * as hand-built PDUs inside an SMS_RECEIVED intent. Utils.EXAM_NAME is static and shared by all
 * tests, so result() sets it before each screen it builds.
 */
package com.talletix.dev.examresultsbd;

import static com.talletix.dev.examresultsbd.Ui.click;
import static com.talletix.dev.examresultsbd.Ui.select;
import static com.talletix.dev.examresultsbd.Ui.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talletix.dev.examresultsbd.Activity.ResultFromSMS;
import com.talletix.dev.examresultsbd.ModelClass.SubjectClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ResultBySmsTest {

    @Before
    public void noSmsSentYet() {
        // Clears the shadow's record of the last sent message, so lastSms() returns null unless
        // the test itself sent one.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    /**
     * Picks the exam by spinner index and types the roll; index 0 leaves no exam chosen, which the
     * "no exam" case relies on.
     */
    private SmsPscActivity form(int exam, String roll) {
        SmsPscActivity activity = Robolectric.buildActivity(SmsPscActivity.class).setup().get();
        select(activity.findViewById(R.id.spnExam), exam);
        ((EditText) activity.findViewById(R.id.etRoll)).setText(roll);
        return activity;
    }

    /**
     * Switches to the thana-code method with exam index 1 and a six-digit roll; index 0 for the
     * year or the thana leaves that field unchosen.
     */
    private SmsPscActivity thanaForm(int year, int district, int thana) {
        SmsPscActivity activity = form(1, "123456");
        ((RadioButton) activity.findViewById(R.id.thanaCodeRB)).performClick();
        select(activity.findViewById(R.id.spnYear), year);
        select(activity.findViewById(R.id.spnDivision), 1);
        select(activity.findViewById(R.id.spnDistrict), district);
        select(activity.findViewById(R.id.spnThana), thana);
        return activity;
    }

    private static String lastSms() {
        SmsManager smsManager = SmsManager.getDefault();
        if (shadowOf(smsManager).getLastSentTextMessageParams() == null)
            return null;
        // Every request must go to 16222, the sender waitingActivity accepts.
        assertEquals("16222", shadowOf(smsManager).getLastSentTextMessageParams().getDestinationAddress());
        return shadowOf(smsManager).getLastSentTextMessageParams().getText();
    }

    private static String errorShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void studentIdRequestIsSentAndTheWaitingScreenOpens() {
        SmsPscActivity activity = form(1, " 123456789 ");
        click(activity, "Send SMS");

        // The spaces around the roll are gone from the message, and the chosen exam is stored in
        // Utils.EXAM_NAME for the result screen's subject names.
        assertEquals("DPE 123456789", lastSms());
        assertEquals("DPE", Utils.EXAM_NAME);
        assertEquals(waitingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thanaCodeRequestTakesTheCodeOfTheChosenThana() {
        SmsPscActivity activity = thanaForm(1, 1, 2);
        click(activity, "Send SMS");

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The message is the exam, the thana code, the roll and the year, in that order; year
        // index 1 gives the current year here.
        assertEquals("DPE 2648 123456 " + year, lastSms());
        assertEquals(waitingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldShowsItsErrorAndSendsNothing() {
        // Each case's label doubles as its assertion message, and the switch below builds the
        // matching form.
        String[][] cases = {
                {"short roll", "Provide your correct examType, examType roll number"},
                {"no year", "Provide your examType examYear"},
                {"no thana", "Provide your Division, District, Thana"},
                {"no exam", "Provide your examType name"},
        };
        for (String[] aCase : cases) {
            SmsPscActivity activity;
            switch (aCase[0]) {
                case "short roll": activity = form(2, "12345"); break;
                case "no year": activity = thanaForm(0, 1, 2); break;
                case "no thana": activity = thanaForm(1, 1, 0); break;
                default: activity = form(0, "123456789");
            }
            click(activity, "Send SMS");
            // A rejected form shows its error, sends nothing, opens nothing and stays open.
            assertEquals(aCase[0], aCase[1], errorShown());
            assertNull(aCase[0], lastSms());
            assertNull(aCase[0], shadowOf(activity).getNextStartedActivity());
            assertTrue(aCase[0], !activity.isFinishing());
        }
    }

    /** A GSM SMS-DELIVER PDU in UCS-2, as the phone hands it to SMS_RECEIVED. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(from.length());
        out.write(0x81);
        // Digits are packed two to a byte with the second digit in the high nibble, and an odd
        // count is padded with F. For example, 16222 becomes 16222F and then the bytes 0x61, 0x22
        // and 0xF2.
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2)
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[]{0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00}, 0, 7);
        // The body is UTF-16 big-endian, two bytes per character here, so Hello takes 10 bytes.
        // Its length is written as a single byte, so one part holds at most 127 such characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        out.write(body.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /**
     * Builds one PDU per part, all from the same sender, in the array extra that SMS_RECEIVED
     * carries.
     */
    private static Intent smsReceived(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++)
            pdus[i] = pdu(from, parts[i]);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp");
    }

    @Test
    public void theReplySmsOpensTheResultScreenWithItsText() {
        waitingActivity activity = Robolectric.buildActivity(waitingActivity.class).setup().get();

        activity.sendBroadcast(smsReceived("01711000000", "Hello"));
        Ui.idle();
        // A message from any number other than 16222 is ignored, and the screen keeps waiting.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.sendBroadcast(smsReceived("16222", "Rahim;SSC Dhaka 2019;RESULT: PASSED;",
                "GPA:5.00;LTRGD:101:A+,102:A"));
        Ui.idle();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultFromSMS.class.getName(), result.getComponent().getClassName());
        // The two parts are joined in order with nothing between them.
        assertEquals("Rahim;SSC Dhaka 2019;RESULT: PASSED;GPA:5.00;LTRGD:101:A+,102:A", result.getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    private static ResultFromSMS result(String exam, String sms) {
        // Set before the activity is built, because the exam in force at that point decides
        // whether codes become subject names.
        Utils.EXAM_NAME = exam;
        return Robolectric.buildActivity(ResultFromSMS.class,
                new Intent().putExtra("result", sms)).setup().get();
    }

    private static String text(ResultFromSMS activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Joins each row's name and grade text, e.g. Bangla:A+, so a row compares as one string.
     */
    private static java.util.List<String> subjects(ResultFromSMS activity) {
        RecyclerView list = activity.findViewById(R.id.subjectRecycle);
        java.util.List<String> names = texts(list, R.id.subjectName);
        java.util.List<String> grades = texts(list, R.id.subjectGpa);
        for (int i = 0; i < names.size(); i++)
            names.set(i, names.get(i) + grades.get(i));
        return names;
    }

    @Test
    public void eachReplyLayoutGivesItsRows() {
        // In the comma layout with ID and roll, board and name come upper-cased, codes become
        // names under DPE, and the trailing full stops and closing text are dropped from the
        // grades.
        ResultFromSMS idRoll = result("DPE", "DHAKA,Rahim Uddin,ID:1234 Roll:567,Passed,GPA:5.00,101:A+,102:A.,Q1:A- Powered By Teletalk.");
        assertEquals("DHAKA", text(idRoll, R.id.board));
        assertEquals("RAHIM UDDIN", text(idRoll, R.id.studentName));
        assertEquals("PASSED", text(idRoll, R.id.result));
        assertEquals("GPA:5.00", text(idRoll, R.id.gpa));
        assertEquals(Arrays.asList("Bangla:A+", "English:A", "Religion:A-"), subjects(idRoll));

        // Under EBT the same code 101 gets a different name than under DPE, so the exam picks
        // which names apply.
        ResultFromSMS comma = result("EBT", "Karim,Result: Passed,GPA: 4.50,LTRGD: 101:A,102:B.");
        assertEquals("Student Name: Karim", text(comma, R.id.studentName));
        assertEquals("RESULT: PASSED", text(comma, R.id.result));
        assertEquals(Arrays.asList("Quran Majid:A", "Arabic:B"), subjects(comma));

        // In the semicolon layout, code 109 has no name under DPE, so the code itself is shown.
        ResultFromSMS semicolon = result("DPE", "Rahim;SSC Dhaka 2019;RESULT: PASSED;GPA:5.00;LTRGD:101:A+,109:B Powered by Teletalk.");
        assertEquals("SSC DHAKA 2019", text(semicolon, R.id.board));
        assertEquals("GPA:5.00", text(semicolon, R.id.gpa));
        assertEquals("an unknown code shows the code", Arrays.asList("Bangla:A+", "109:B"), subjects(semicolon));
    }

    @Test
    public void withoutAKnownExamOrWithAnAbsentReplyNoSubjectIsNamed() {
        // With no exam known, the subject lookup answers the text "null", so every row shows its
        // code.
        assertEquals("the thana-code method leaves the exam unknown",
                Arrays.asList("101:A+", "102:A"), subjects(result(null, "Rahim;SSC Dhaka;RESULT: PASSED;GPA:5.00;LTRGD:101:A+,102:A")));

        ResultFromSMS absent = result("DPE", "Rahim;SSC Dhaka;RESULT: ABSENT;GPA:0;");
        // An ABSENT reply puts its status in the heading and lists no subjects.
        assertEquals("ABSENT", text(absent, R.id.tvHeading));
        assertEquals(0, subjects(absent).size());
    }

    @Test
    public void aResultHandedInAsExtrasIsShown() {
        ArrayList<SubjectClass> course = new ArrayList<>();
        course.add(new SubjectClass("Physics", "136", "A+"));
        course.add(new SubjectClass(null, "137", "A"));
        // With no result text, the screen takes the name, result, GPA, roll and course from extras
        // and adds its own labels; the roll lands in the board field, and a subject with a null
        // name falls back to its code.
        ResultFromSMS activity = Robolectric.buildActivity(ResultFromSMS.class, new Intent()
                .putExtra("course", course).putExtra("name", "Rahim").putExtra("resultweb", "PASSED")
                .putExtra("gpa", "5.00").putExtra("roll", "123456")).setup().get();

        assertEquals("Student name: Rahim", text(activity, R.id.studentName));
        assertEquals("RESULT: PASSED", text(activity, R.id.result));
        assertEquals("GPA: 5.00", text(activity, R.id.gpa));
        assertEquals("ROLL: 123456", text(activity, R.id.board));
        assertEquals(Arrays.asList("Physics:A+", "137:A"), subjects(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theShareButtonSharesAPictureOfTheResult() {
        ResultFromSMS activity = result("DPE", "Rahim;SSC Dhaka;RESULT: PASSED;GPA:5.00;LTRGD:101:A+,102:A");
        click(activity, "Share");
        // Without the storage permission, the first press only asks for it.
        assertEquals("storage is asked for first", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clears anything already started, so the chooser checked next comes from the second
        // press.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity, "Share");
        assertSharesAPicture(activity);

        int sdk = Build.VERSION.SDK_INT;
        // SDK 22 is below runtime permissions, so here the share must go through on the first
        // press without asking; SDK_INT is restored afterwards for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            ResultFromSMS older = result("DPE", "Rahim;SSC Dhaka;RESULT: PASSED;GPA:5.00;LTRGD:101:A+,102:A");
            click(older, "Share");
            assertSharesAPicture(older);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private static void assertSharesAPicture(ResultFromSMS activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File picture = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // A size over 1000 bytes shows that an image was actually written, not an empty file.
        assertTrue(picture.length() > 1000);
    }
}
