/*
 * Collects the details for an exam result request, builds a space-separated text from them and
 * sends it through SmsManager, then opens waitingActivity. Three spinners chain off each other:
 * choosing a division loads its districts from ThanaCodeDbHelper and rebuilds the district
 * spinner, whose selection loads thanas and rebuilds the thana spinner, whose selection looks up
 * thanaCode. The exam spinner shows the method radio group for PSC or EBT. That group sets
 * isThanaCoad, which decides whether the message carries thana code, roll and year or just a
 * student id. The fields these listeners write are read when sendSMSBtn runs.
 */
package com.talletix.dev.examresultsbd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.talletix.dev.examresultsbd.Database.ThanaCodeDbHelper;

import java.util.ArrayList;

public class SmsPscActivity extends Activity {


    /**
     * spnDistrict and spnThana are looked up again each time their adapters are rebuilt, while
     * spnYear, spnExam and spnDivision are set once from setAllSpinners.
     */
    private Spinner spnYear, spnExam, spnDivision, spnDistrict, spnThana;
    /**
     * Selection state read by sendSMSDPE: thanaCode holds "na" until a thana is chosen, and
     * examYear holds the year spinner's text. examType holds the exam spinner's text, except that
     * PSC is stored as DPE.
     */
    private String thanaCode, examYear, examType;
    private ThanaCodeDbHelper thanaCodeDbHelper;
    /**
     * division is filled once; districts and thanas are replaced by the lists the database helper
     * returns, and the adapters built afterwards wrap those new lists.
     */
    private ArrayList<String> division, districts, thanas;
    private RadioGroup methodRadioGroup;
    /**
     * True when the thana-code method is checked, so the message carries thana code, roll and
     * year; false, the default, for the student id form.
     */
    private boolean isThanaCoad;
    private LinearLayout additionalInfoLayout;
    private EditText etRoll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_psc);


        methodRadioGroup = findViewById(R.id.methodRadioGroup);
        additionalInfoLayout = findViewById(R.id.additionalInfoLayout);
        etRoll = findViewById(R.id.etRoll);

        // The helper and the three lists must exist before setAllSpinners runs, because the
        // division listener queries the helper and the adapters wrap these lists.
        thanaCodeDbHelper = new ThanaCodeDbHelper(this);
        division = new ArrayList<>();
        districts = new ArrayList<>();
        thanas = new ArrayList<>();


        setAllSpinners();


        // The method choice stays hidden until the exam spinner picks PSC or EBT.
        methodRadioGroup.setVisibility(View.GONE);



        // Switching method also changes the hint on the single input field, so etRoll holds either
        // a student id or a roll number. The division, district and thana spinners are shown only
        // for the thana-code method.
        methodRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.studentIdRB) {
                    additionalInfoLayout.setVisibility(View.GONE);
                    isThanaCoad = false;
                    etRoll.setHint("Student Id");

                } else if (checkedId == R.id.thanaCodeRB) {
                    isThanaCoad = true;
                    etRoll.setHint("Student Roll");
                    additionalInfoLayout.setVisibility(View.VISIBLE);
                }

            }


        });

    }







    /**
     * Only year, exam and division are set up here; the district and thana spinners are built
     * later from the division listener, once there is a division to load them for.
     */
    private void setAllSpinners() {




        setYearSpinner();
        setExamSpinner();
        setDevisionSpinner();



    }

    private void setYearSpinner() {

        spnYear = findViewById(R.id.spnYear);

        // Position 0 is the "Select Year" placeholder from Utils.getYears, which sendSMSDPE checks
        // for before building a thana-code message.
        final ArrayList<String> year = Utils.getYears();

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_list, year) {
            @Override
            public int getCount() {
                return (year.size());
            }
        };
        yearAdapter.setDropDownViewResource(R.layout.customer_spinner);
        spnYear.setAdapter(yearAdapter);

        spnYear.setSelection(0);
        spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Reads the item through the spinner's own selected position, which matches the
                // position argument here.
                examYear = year.get(spnYear.getSelectedItemPosition());


            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }


    private void setExamSpinner() {

        spnExam = findViewById(R.id.spnExam);


        // Index 0 is a placeholder that leaves the method group hidden; only PSC and EBT lead to a
        // message.
        final ArrayList<String> exam = new ArrayList<>();
        exam.add("Exam Name");
        exam.add("PSC");
        exam.add("EBT");


        // Initializing an ArrayAdapter
        final ArrayAdapter<String> examAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_list, exam) {
            // The fixed count of 3 matches the three entries above, so adding an exam to the list
            // also needs this count raised.
            @Override
            public int getCount() {
                return (3);
            }
        };
        examAdapter.setDropDownViewResource(R.layout.customer_spinner);
        spnExam.setAdapter(examAdapter);

        spnExam.setSelection(0);
        spnExam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                examType = exam.get(spnExam.getSelectedItemPosition());

                // Checking studentIdRB resets the method to student id each time PSC or EBT is
                // picked, so the radio listener clears isThanaCoad and hides the location
                // spinners. Example: picking PSC stores examType as DPE, and a student id 123456
                // later gives the message "DPE 123456".
                if (examType.equals("PSC")) {
                    examType = "DPE";
                    methodRadioGroup.setVisibility(View.VISIBLE);
                    methodRadioGroup.check(R.id.studentIdRB);
                    etRoll.setHint("Student Id");
                    additionalInfoLayout.setVisibility(View.GONE);
                } else if (examType.equals("EBT")) {
                    methodRadioGroup.setVisibility(View.VISIBLE);
                    methodRadioGroup.check(R.id.studentIdRB);
                    etRoll.setHint("Student Id");
                    additionalInfoLayout.setVisibility(View.GONE);
                } else {
                    // For the placeholder the method group is hidden, but isThanaCoad keeps its
                    // last value.
                    methodRadioGroup.setVisibility(View.GONE);
                    additionalInfoLayout.setVisibility(View.GONE);
                }


            }

            @Override

            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }


    private void setDevisionSpinner() {

        spnDivision = findViewById(R.id.spnDivision);

        division.add("Select one");
        division.add("DHAKA");
        division.add("RAJSHAHI");
        division.add("KHULNA");
        division.add("CHITTAGONG");
        division.add("BARISAL");
        division.add("SYLHET");
        division.add("RANGPUR");


        // Initializing an ArrayAdapter
        final ArrayAdapter<String> divisionAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_list, division) {
            @Override
            public int getCount() {
                return (division.size());
            }
        };
        divisionAdapter.setDropDownViewResource(R.layout.customer_spinner);
        spnDivision.setAdapter(divisionAdapter);

        spnDivision.setSelection(0);
        spnDivision.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Every division selection replaces districts and rebuilds the district spinner,
                // which in turn rebuilds the thana spinner, so a change of division drops the
                // earlier district and thana choices.
                districts = thanaCodeDbHelper.getDistrict(division.get(spnDivision.getSelectedItemPosition()));

                setDistrictSpinner();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }

    private void setDistrictSpinner() {

        spnDistrict = findViewById(R.id.spnDistrict);


        // Initializing an ArrayAdapter
        final ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_list, districts) {
            // getCount reads the districts field rather than the list handed to the constructor;
            // both are the same list until the next division selection replaces the field.
            @Override
            public int getCount() {
                return (districts.size());
            }
        };
        districtAdapter.setDropDownViewResource(R.layout.customer_spinner);
        spnDistrict.setAdapter(districtAdapter);

        spnDistrict.setSelection(0);
        spnDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Same cascade one level down: the district name picks the thana list, and
                // setThanaSpinner resets thanaCode.
                thanas = thanaCodeDbHelper.getThana(districts.get(spnDistrict.getSelectedItemPosition()));

                setThanaSpinner();

            }


            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }

    private void setThanaSpinner() {

        spnThana = findViewById(R.id.spnThana);

        // Reset so that a code from an earlier district is not sent before a thana of the new list
        // is selected; sendSMSDPE shows an error instead of sending while the value is "na".
        thanaCode = "na";

        // Initializing an ArrayAdapter
        final ArrayAdapter<String> thanaAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_list, thanas) {
            @Override
            public int getCount() {
                return (thanas.size());
            }
        };
        thanaAdapter.setDropDownViewResource(R.layout.customer_spinner);
        spnThana.setAdapter(thanaAdapter);

        spnThana.setSelection(0);
        spnThana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {


                // Looks up the code for the chosen thana name; this is the only place thanaCode
                // gets a real value.
                thanaCode = thanaCodeDbHelper.getThanaCode(thanas.get(spnThana.getSelectedItemPosition()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

    }


    /**
     * Entry point for sending; the exam check here runs before the year, thana and roll checks in
     * sendSMSDPE, so a missing exam is reported first.
     */
    public void sendSMSBtn(View v) {


        if (examType != "Exam Name") {
            sendSMSDPE();
        } else {
            showErrorDialog("Provide your examType name");
        }
    }

    private void sendSMSDPE() {

        // Checks run in the order year, thana, roll length, and the first one that fails shows its
        // dialog.
        if (isThanaCoad) {  // code for thcode roll year

            if (examYear != "Select Year") {
                if (thanaCode != "na") {
                    // The trimmed input needs at least six characters: "12345" is rejected,
                    // "123456" accepted.
                    if (etRoll.getText().toString().trim().length() > 5) {


                        // Example: examType DPE, thana code T, roll 123456 and year Y give the
                        // message "DPE T 123456 Y".
                        String message = examType + " " + thanaCode + " " + etRoll.getText().toString().trim() + " " + examYear;
                        sendSMS(message);

                    } else {
                        showErrorDialog("Provide your correct examType, examType roll number");
                    }
                } else {
                    showErrorDialog("Provide your Division, District, Thana");
                }
            } else {
                showErrorDialog("Provide your examType examYear");
            }

        } else {   // code for student id

            if (etRoll.getText().toString().trim().length() > 5) {


                String message = examType + " " + etRoll.getText().toString().trim();
                // Only the student-id path records the exam type in the shared Utils.EXAM_NAME.
                Utils.EXAM_NAME = examType;
                sendSMS(message);

            } else {
                showErrorDialog("Provide your correct examType, examType roll number");
            }
        }


    }


    /**
     * Sends one text to the fixed number with no sent or delivery intents, so reaching the toast
     * means only that the call did not throw; the toast then tells the user to wait for a reply
     * SMS.
     */
    private void sendSMS(String message) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage("16222", null, message, null, null);

            Toast.makeText(this, "Wait for the result SMS", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, waitingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),
                    "SMS failed, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            // On failure the exception message is also placed on the clipboard, replacing whatever
            // the user had copied there.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("clip", e.getMessage());
            clipboard.setPrimaryClip(clip);


        }
    }


    /**
     * The Close button has no listener, so pressing it only dismisses the dialog.
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Exam Results BD")
                .setMessage(message)
                .setInverseBackgroundForced(true)
                .setNeutralButton("Close", null).show();

    }

}
