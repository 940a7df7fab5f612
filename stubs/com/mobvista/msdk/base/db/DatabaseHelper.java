package com.mobvista.msdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the video SDK's database: one table of reports.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String REPORTS = "reports";
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "mobvista.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + REPORTS + " (id INTEGER PRIMARY KEY, key TEXT, network_type INTEGER,"
                + " campaign_id TEXT, image_url TEXT, request_id TEXT, unit_id TEXT, reason TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
