/*
 * Reads and writes login records in the supplierValidation SQLite table through
 * KrenaiDatabaseHelper. insertData adds one row holding name, password and verification code, and
 * status reads every row back as UserDataModel objects. Each of the two methods opens a database
 * handle and closes it before returning.
 */
package com.admin.www.carepay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.admin.www.carepay.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

import static com.admin.www.carepay.database.DatabaseValues.*;

public class CheckUserStatus {
    KrenaiDatabaseHelper krenaiDatabaseHelper;
    Context context;

    public CheckUserStatus(Context context) {
        this.context = context;
        krenaiDatabaseHelper=new KrenaiDatabaseHelper(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
     */
    public long insertData(String userName, String password, String verificationCode,  int userProfilePic){

        SQLiteDatabase sqLiteDatabase=krenaiDatabaseHelper.getWritableDatabase();
        Cursor cursor=sqLiteDatabase.query(TABLE_NAME,new String[]{UID,NAME,PASSWORD, VERIFICATION_CODE},null,null,null,null,null);

        ContentValues contentValues=new ContentValues();
        contentValues.put(NAME,userName);
        contentValues.put(PASSWORD,password);
        contentValues.put(VERIFICATION_CODE, verificationCode);
        long i=sqLiteDatabase.insert(TABLE_NAME,null,contentValues);

        sqLiteDatabase.close();
        return i;
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must
     * null-check before iterating.
     */
    public List<UserDataModel> status(){
        SQLiteDatabase sqLiteDatabase=krenaiDatabaseHelper.getWritableDatabase();
        StringBuffer  stringBuffer=new StringBuffer();

        Cursor cursor=sqLiteDatabase.query(TABLE_NAME,new String[]{UID,NAME,PASSWORD,VERIFICATION_CODE},null,null,null,null,null);

        List<UserDataModel> list=new ArrayList<>();

        while(cursor.moveToNext()){
            UserDataModel userData=new UserDataModel();
            // Column indexes follow the projection order: 0 is _id and is not copied, 1 is the
            // name, 2 the password and 3 the verification code.
            userData.setUserName(cursor.getString(1));
            userData.setPassword(cursor.getString(2));
            userData.setVerificationCode(cursor.getString(3));
            list.add(userData);
        }
        cursor.close();
        sqLiteDatabase.close();
        if(list.size()==0){
            return null;
        }
        return list;
    }
}
