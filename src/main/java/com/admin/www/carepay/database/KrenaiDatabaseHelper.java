/*
 * Creates the login table on first open. When DATABASE_VERSION rises, it drops the table and
 * creates it again, so an upgrade loses all stored rows. SQL errors in either step are caught and
 * printed rather than thrown.
 */
package com.admin.www.carepay.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import static com.admin.www.carepay.database.DatabaseValues.CREATE_TABLE;
import static com.admin.www.carepay.database.DatabaseValues.DROP_TABLE;

public class KrenaiDatabaseHelper extends SQLiteOpenHelper {

    private Context context;
    public KrenaiDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context=context;
        Log.d("CONSTUROR:::",":::CALLED");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE);
            Log.d("TESTING:::",":::TABLE CREATED");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL(DROP_TABLE);
            Log.d("TESTING:::",":::TABLE UPDATED");
            // Reusing onCreate keeps the recreated table identical to CREATE_TABLE.
            onCreate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
