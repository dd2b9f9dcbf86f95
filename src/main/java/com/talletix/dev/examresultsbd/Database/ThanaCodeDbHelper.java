/*
 * Serves a cascading location picker from a prebuilt SQLite file shipped in the app assets: a
 * division gives its districts, a district gives its thanas, and a thana gives its code. The
 * constructor stores the context in a static field and opens the database once, which copies the
 * asset into the databases folder the first time. Each lookup then opens a readable connection
 * through the helper, runs one filtered query and closes the helper again, so no connection stays
 * open between calls.
 */
package com.talletix.dev.examresultsbd.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ThanaCodeDbHelper extends SQLiteOpenHelper {

    private static final String DB_PATH_SUFFIX = "/databases/";
    private static final int DATABASE_VERSION = 1;
    /**
     * Static, so it is shared by every instance and is what the static getDatabasePath reads; a
     * helper must be constructed before anything is copied or opened.
     */
    static Context context = null;

    private static final String TABLE_NAME = "ThanaCodes";
    private static final String DATABASE_NAME = "ThanaCode";
    private static final String COLUMN_DIV_NAME = "DIV_NAME";
    private static final String COLUMN_DIST_NAME = "DIST_NAME";
    private static final String COLUMN_THANA_NAME = "THANA_NAME";
    private static final String COLUMN_THANA_CODE = "Thana_code";

    String [] columns = {COLUMN_DIV_NAME,COLUMN_DIST_NAME,COLUMN_THANA_NAME,COLUMN_THANA_CODE};



    public ThanaCodeDbHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here makes sure the asset copy exists before any query runs; the queries open
        // their own connection, so this one is closed.
        openDataBase().close();

    }


    public ArrayList<String> getDistrict(String division){

        SQLiteDatabase database = this.getReadableDatabase();

        String[] temp = {division};

        Cursor src = database.query(TABLE_NAME,columns,COLUMN_DIV_NAME+"=?",temp,null,null,null);

        // The prompt entry always sits at index 0; a district that appears in many thana rows is
        // added once, in the order its first row is read.
        ArrayList<String> theList = new ArrayList<>();
        theList.add("Select District");
        while (src.moveToNext()) {
            int columnIndex = src.getColumnIndex(COLUMN_DIST_NAME);
            String found = src.getString(columnIndex);
            if (!theList.contains(found)) {
                theList.add(found);
            }
        }
        src.close();
        close();
        if(theList.isEmpty())
            theList.add("Select Division First");
        return theList;
    }


    public ArrayList<String> getThana(String district){
        SQLiteDatabase database = this.getReadableDatabase();
        String[] temp = {district};
        Cursor src = database.query(TABLE_NAME,columns,COLUMN_DIST_NAME+"=?",temp,null,null,null);

        ArrayList<String> theList = new ArrayList<>();
        theList.add("Select Thana");
        while (src.moveToNext()) {
            int columnIndex = src.getColumnIndex(COLUMN_THANA_NAME);
            String found = src.getString(columnIndex);
            if (!theList.contains(found)) {
                theList.add(found);
            }
        }
        src.close();
        close();
        if(theList.isEmpty())
            theList.add("Select District First");
        return theList;
    }

    public String getThanaCode(String thana){
        SQLiteDatabase database = this.getReadableDatabase();
        String[] temp = {thana};
        Cursor src = database.query(TABLE_NAME,columns,COLUMN_THANA_NAME+"=?",temp,null,null,null);

        // Stays "na" when no row matches; if several rows share the thana name, the code from the
        // last row read wins.
        String theCode = "na";
        while (src.moveToNext()) {
            int columnIndex = src.getColumnIndex(COLUMN_THANA_CODE);
            theCode = src.getString(columnIndex);
        }
        src.close();
        close();
        return theCode;
    }







    /**
     * Copies the database from the local assets-folder to the database file in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    public void CopyDataBaseFromAsset() throws IOException {

        // Open your local db as the input stream
        InputStream myInput = context.getAssets().open(DATABASE_NAME);


        String outFileName = getDatabasePath();


        // mkdir creates only the last folder level, which is enough because the app data directory
        // already exists.
        File f = new File(context.getApplicationInfo().dataDir + DB_PATH_SUFFIX);
        if (!f.exists())
            f.mkdir();

        OutputStream myOutput = new FileOutputStream(outFileName);

        // Copies in 1 KB chunks until read returns -1 at the end of the stream; a read of 0 also
        // ends the loop.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }


        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    private static String getDatabasePath() {
        return context.getApplicationInfo().dataDir + DB_PATH_SUFFIX
                + DATABASE_NAME;
    }

    public SQLiteDatabase openDataBase() throws SQLException {

        // The asset is copied only when the file is absent, so a database already on the device is
        // never overwritten, even if the asset changes.
        File dbFile = context.getDatabasePath(DATABASE_NAME);

        if (!dbFile.exists()) {
            try {
                CopyDataBaseFromAsset();

            } catch (IOException e) {
                // An I/O failure becomes an unchecked exception, so the constructor fails instead
                // of going on without a database.
                throw new RuntimeException("Error creating source database", e);
            }
        }

        // NO_LOCALIZED_COLLATORS means the file needs no android_metadata table, and
        // CREATE_IF_NECESSARY creates an empty file instead of failing if none is there.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.CREATE_IF_NECESSARY);
    }


    /**
     * Left empty because the tables come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }


}
