/*
 * Opens the local SQLite database "DriverVehicleStatus" and, when it is first created, builds two
 * tables with identical columns, DriverMaster and TempDriverMaster; FirstScreen reads DriverMaster
 * to choose its start screen.
 */
package com.mivotix.driverapplication.vssskl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Schema version given to SQLiteOpenHelper; raising it makes the helper call onUpgrade, which
     * leaves existing tables as they are.
     */
    static int Version = 1;

    public static String DriverMaster = "CREATE TABLE IF NOT EXISTS DriverMaster("
            + " TrID INTEGER PRIMARY KEY AUTOINCREMENT ,MobileNo VARCHAR(10),DriverName_M VARCHAR(100),TCode VARCHAR(50),VehicleNo VARCHAR(50),UserIMEI varchar(50),MobileEntryDate datetime,Updated int,VCode int)";

    public static String TempDriverMaster = "CREATE TABLE IF NOT EXISTS TempDriverMaster("
            + "TrID INTEGER PRIMARY KEY AUTOINCREMENT ,MobileNo VARCHAR(10),DriverName_M VARCHAR(100),TCode VARCHAR(50),VehicleNo VARCHAR(50),UserIMEI varchar(50),MobileEntryDate datetime,Updated int,VCode int)";

    public DatabaseHelper(Context context) {
        super(context, "DriverVehicleStatus", null, Version);
    }

    /**
     * SQLiteOpenHelper runs this only when the database file does not exist yet; IF NOT EXISTS
     * keeps a repeated run from failing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DriverMaster);
        db.execSQL(TempDriverMaster);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int OldAPKVersion, int NewAPKVersion) {
    }
}
