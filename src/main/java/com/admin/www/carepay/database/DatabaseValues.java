/*
 * Names the SQLite database, its schema version and the columns of its single login table, and
 * builds the SQL that creates and drops that table.
 */
package com.admin.www.carepay.database;

public class DatabaseValues {

    public static final String DATABASE_NAME="krenai_seller";
    /**
     * Raising this number makes KrenaiDatabaseHelper drop and recreate the table on the next open,
     * which discards the stored rows.
     */
    public static final int DATABASE_VERSION=2;

    public static final String TABLE_NAME="supplierValidation";
    public static final String UID="_id";
    public static final String NAME="userName";
    public static final String PASSWORD="password";
    public static final String VERIFICATION_CODE="verificationCode";
    public static final String LOGIN_TIME="loginTime";
    public static final String IMAGE="userProfilePic";
    public static final String SUPPLIER_ID="SupplierId";


    /**
     * Seven columns, with _id as an autoincrement key and the profile image stored as an INT.
     */
    public static final String CREATE_TABLE="CREATE TABLE "+TABLE_NAME+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
            NAME+" VARCHAR(100) ,"+PASSWORD+" VARCHAR(100) , "+VERIFICATION_CODE+" VARCHAR(100)  ,"+
            LOGIN_TIME+" VARCHAR(256) ,"+SUPPLIER_ID+" VARCHAR(256) ,"+IMAGE+" INT);";

    public static final String DROP_TABLE="DROP TABLE IF EXISTS "+TABLE_NAME;


}
