package com.talletix.dev.examresultsbd.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps the prebuilt SQLite file shipped in assets under DATABASE_NAME, which maps an exam's
 * subject codes to their names. Like ThanaCodeDbHelper, it is copied into the app's databases
 * folder on first use, so onCreate and onUpgrade have no work to do.
 */
public class SubjectCodeDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_NAME = "SubjectCodes";
    private static final String DATABASE_NAME = "SubjectCode";
    private static final String COLUMN_EXAM = "EXAM";
    private static final String COLUMN_SUB_CODE = "SUB_CODE";
    private static final String COLUMN_SUB_NAME = "SUB_NAME";

    private final Context context;

    public SubjectCodeDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        if (!dbFile.exists()) {
            try {
                copyDataBaseFromAsset(dbFile);
            } catch (IOException e) {
                throw new RuntimeException("Error creating source database", e);
            }
        }
    }

    /**
     * The subject's name for that code in that exam ("DPE" or "EBT"); the text "null" where none
     * matches, and when no exam is known, so that ResultAdapter shows the code instead.
     */
    public String getSubject(String code, String exam) {
        String theSubject = "null";
        if (exam == null)
            return theSubject;
        SQLiteDatabase database = this.getReadableDatabase();
        String[] temp = {code, exam};
        Cursor src = database.query(TABLE_NAME, new String[]{COLUMN_SUB_NAME},
                COLUMN_SUB_CODE + "=? AND " + COLUMN_EXAM + "=?", temp, null, null, null);
        if (src.moveToFirst())
            theSubject = src.getString(0);
        src.close();
        close();
        return theSubject;
    }

    private void copyDataBaseFromAsset(File dbFile) throws IOException {
        dbFile.getParentFile().mkdirs();
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(dbFile);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.close();
        myInput.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
