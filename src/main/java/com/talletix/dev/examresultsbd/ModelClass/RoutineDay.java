/*
 * Holds one exam day's morning and noon subject lists, a display date and a key. Setting the key
 * also parses its leading digits into examDateCal, which otherwise keeps the time the object was
 * made.
 */
package com.talletix.dev.examresultsbd.ModelClass;

import java.util.ArrayList;
import java.util.Calendar;

public class RoutineDay {


    private ArrayList<SubjectClass> morning = new ArrayList<>();
    private ArrayList<SubjectClass> noon = new ArrayList<>();

    private String date;
    private  String key;
    private  Calendar examDateCal = Calendar.getInstance();


    public ArrayList<SubjectClass> getMorning() {
        return morning;
    }



    /**
     * Appends " (examName)" to every subject in both lists, changing the SubjectClass objects in
     * place; calling it twice adds the suffix twice.
     */
    public void addExamNameWithSubject(String examName){


        for(int i=0;i<morning.size();i++){

            morning.get(i).setSubjectName(morning.get(i).getSubjectName() + " (" + examName + ")");
        }

        for(int i=0;i<noon.size();i++){

            noon.get(i).setSubjectName(noon.get(i).getSubjectName() + " (" + examName + ")");
        }


    }

    public void setMorning(ArrayList<SubjectClass> morning) {
        this.morning = morning;
    }

    public ArrayList<SubjectClass> getNoon() {
        return noon;
    }

    public void setNoon(ArrayList<SubjectClass> noon) {
        this.noon = noon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {


        this.date = date;
    }

    public String getKey() {
        return key;
    }

    // The key is expected to start with a yyyyMMdd date
    public void setKey(String key) {

        try {

            String year = key.substring(0, 4);
            String month = key.substring(4, 6);
            String day = key.substring(6, 8);

            this.examDateCal.set(Calendar.YEAR, Integer.parseInt(year));
            // Calendar months start at 0, so a month of "03" is stored as 2.
            this.examDateCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            this.examDateCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
            // The hour is fixed at 10 on the 24-hour clock; minutes and seconds are left as they
            // were.
            this.examDateCal.set(Calendar.HOUR_OF_DAY, 10);


        }catch (Exception e){


        }


        this.key = key;
    }

    public Calendar getExamDateCal() {
        return examDateCal;
    }

    public void setExamDateCal(Calendar examDateCal) {
        this.examDateCal = examDateCal;
    }

}
