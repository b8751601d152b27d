/*
 * Keeps a per-product integer quantity in a local SQLite table, where each row is keyed by a
 * hashed product id instead of the plain id. getQuantity reads a value, grant sets an absolute
 * value, and provision adds a signed delta to the current value. A missing row means zero: reads
 * return 0 for it, and writes that reach zero or below delete the row instead of storing it. The
 * writable database is opened in the constructor and held for the life of the instance.
 */
package com.selletro.ringsabell.base.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreStore {
    private static final String TABLE_GAME_DESCRIPTION = "game_description";
    private static final String COLUMN_SCORE_US = "col_us";

    private static final String[] columns = new String[] {
            "_id",
            "col_us"
    };

    private DbHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    /**
     * Opens, and on first use creates, the database right away, so building this object does disk
     * work on the calling thread.
     */
    public ScoreStore(Context c) {
        if (dbHelper != null) {
            dbHelper.close();
        }

        dbHelper = new DbHelper(c);
        context = c;
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the stored quantity for the product, or 0 when there is no row for its hashed id.
     */
    public int getQuantity(String productId) {
        Cursor cursor = database.query(
                TABLE_GAME_DESCRIPTION,
                new String[] {"col_us"},
                "_id = '" + IdHasher.hashId(productId, context) + "'",
                null,
                null,
                null,
                null);

        int result = 0;

        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }

        return result;
    }

    /**
     * Sets the quantity outright: 0 deletes the row, and any other value, negative included,
     * overwrites it.
     */
    public void grant(String productId, int score) {
        if (score == 0) {
            database.delete(
                    TABLE_GAME_DESCRIPTION,
                    "_id=?",
                    new String[] {IdHasher.hashId(productId, context)});
        }
        else {
            ContentValues values = new ContentValues();
            values.put("_id", IdHasher.hashId(productId, context));
            values.put(COLUMN_SCORE_US, score);
            // replace relies on _id being the primary key, so an existing row for the product is
            // overwritten instead of duplicated.
            database.replace(TABLE_GAME_DESCRIPTION, null, values);
        }
    }

    /**
     * Adds score to the current quantity; a negative score subtracts from it.
     */
    public void provision(String productId, int score) {
        Cursor cursor = database.query(
                TABLE_GAME_DESCRIPTION,
                new String[] {"col_us"},
                "_id = '" + IdHasher.hashId(productId, context) + "'",
                null,
                null,
                null,
                null);

        int oldScore = 0;

        if (cursor.moveToNext()) {
            oldScore = cursor.getInt(0);
        }

        int newScore = oldScore + score;

        // A result at or below zero removes the row. For example, stored 3 plus score -5 gives -2,
        // the row is deleted, and getQuantity then returns 0.
        if (newScore <= 0) {
            database.delete(
                    TABLE_GAME_DESCRIPTION,
                    "_id=?",
                    new String[] {IdHasher.hashId(productId, context)});
        }
        else {
            ContentValues values = new ContentValues();
            values.put("_id", IdHasher.hashId(productId, context));
            values.put(COLUMN_SCORE_US, newScore);
            database.replace(TABLE_GAME_DESCRIPTION, null, values);
        }
    }

    private class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // Database file name and schema version 1; the table is created on first open.
            super(context, "hist_score_temp.db", null, 1);
        }

        private void createTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_GAME_DESCRIPTION + "(_id TEXT PRIMARY KEY, " + COLUMN_SCORE_US + " INTEGER)");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // With a version other than 1, the table is dropped and recreated, which discards
            // every stored quantity.
            if (newVersion != 1) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_DESCRIPTION);
                createTable(db);
            }
        }
    }
}
