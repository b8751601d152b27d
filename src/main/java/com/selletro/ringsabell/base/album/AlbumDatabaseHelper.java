/*
 * Gives read-only access to the album list database, which ships in the app's assets and is copied
 * into the app's databases directory. The constructor first makes sure a usable copy exists and
 * copies from assets when the check fails, then opens the file read-only. A failed copy deletes
 * the partial file and throws an Error. A preferences flag forces one fresh copy the first time
 * the check runs. Callers read through getDatabase and must call close, which also closes that
 * connection.
 */
package com.selletro.ringsabell.base.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static and reassigned by every constructor, and each path in this class is built from it.
     */
    private static String dbDirectory;

    private SQLiteDatabase database;

    public AlbumDatabaseHelper(Context context) {
        super(context, "albums.sqlite", null, 1);

        dbDirectory = "/data/data/" + context.getPackageName() + "/databases/";

        ensureDatabase(context);
        openDatabase();
    }

    private void ensureDatabase(Context context) {
        if(!isDatabaseReady(context)) {
            try {
                // Lets SQLiteOpenHelper create the databases directory, so the FileOutputStream in
                // copyFromAssets has somewhere to write.
                getReadableDatabase();
                copyFromAssets(context);

            } catch(Exception ex) {
                try {
                    new File(dbDirectory + getDatabaseName()).delete();

                } catch(Exception ex2) { }

                // An Error, so catch (Exception) blocks in callers do not catch it.
                throw new Error("Error copying database");
            }
        }
    }

    private void openDatabase() {
        database = SQLiteDatabase.openDatabase(dbDirectory + getDatabaseName(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private boolean isDatabaseReady(Context context) {
        SQLiteDatabase checkDatabase = null;
        boolean result = false;
        boolean deletePreviousDatabase;

        SharedPreferences preferences = context.getSharedPreferences("album_database", 0);

        // The flag defaults to true, so the first call deletes any existing file and returns
        // false, which forces a copy; the flag is then stored as false and later calls use the
        // open-and-query check.
        deletePreviousDatabase = preferences.getBoolean("DATABASE_VERSION_5_1_UPDATE_PENDING", true);

        if(deletePreviousDatabase) {
            try {
                new File(dbDirectory + getDatabaseName()).delete();

            } catch(Exception ex) {
            }

            // Set this flag as false.
            preferences.edit().putBoolean("DATABASE_VERSION_5_1_UPDATE_PENDING", false).apply();

        } else {
            try {
                checkDatabase =
                        SQLiteDatabase.openDatabase(
                                dbDirectory + getDatabaseName(), null, SQLiteDatabase.OPEN_READONLY);
        
                // A missing file or albums table raises SQLiteException, which leaves result
                // false.
                checkDatabase.rawQuery("SELECT COUNT(*) FROM albums", new String[0]).close();
                checkDatabase.close();
        
                result = true;
        
            } catch(SQLiteException ex) {
                if(checkDatabase != null) {
                    try {
                        checkDatabase.close();
                    } catch(Exception ex2) { }
                }
            }
        }

        return result;
    }

    private void copyFromAssets(Context context) throws IOException {
        InputStream inputStream = context.getAssets().open(getDatabaseName());
        String outFileName = dbDirectory + getDatabaseName();
        OutputStream outputStream = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;

        // Both streams are closed also when the copy fails.
        try {
            while((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }

    @Override
    public synchronized void close() {
        if(database != null)
            database.close();

        super.close();
    }
}
