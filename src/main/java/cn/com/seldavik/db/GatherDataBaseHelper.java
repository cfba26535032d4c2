/*
 * Owns the single SQLite database of locally gathered records. getInstance builds the helper once
 * from the application context. Callers then pair openDatabase with closeDatabase; both
 * synchronize on the helper, so the counter and the cached handle change under one lock. onCreate
 * lays out eleven tables, each starting with an autoincrement id, built from column constants plus
 * the suffixes TEXT, REAL and INTEGER.
 */
package cn.com.seldavik.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static cn.com.seldavik.common.DbConstant.*;

/**
 * @Description: 本地采集数据库（单例）。openDatabase/closeDatabase 成对使用并计数，
 * 计数归零时关闭；数据库被别处关闭后，下一次 openDatabase 会重新打开。
 **/
public class GatherDataBaseHelper extends SQLiteOpenHelper {
    /**
     * The first column of every table. AUTOINCREMENT keeps SQLite from reusing the ids of deleted
     * rows.
     */
    private static final String ID = F_ID + " INTEGER PRIMARY KEY AUTOINCREMENT";
    private static GatherDataBaseHelper instance;
    /**
     * The handle shared by every caller between a first open and the last close.
     */
    private SQLiteDatabase database;
    /**
     * Number of openDatabase calls not yet matched by closeDatabase; it never drops below 0.
     */
    private int openCount;

    private GatherDataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized GatherDataBaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, which outlives any Activity that was passed in.
            instance = new GatherDataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        openCount++;
        // Reopens when the cached handle was never made or was closed elsewhere; otherwise every
        // caller gets the same handle.
        if (database == null || !database.isOpen()) {
            database = getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Extra closes at 0 are ignored. Example: two opens make the count 2. The first close
        // leaves 1 and the handle open; the second reaches 0 and closes it. A later open then
        // reopens it.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String text = " TEXT";
        String real = " REAL";
        String integer = " INTEGER";
        createTable(db, T_CASE, F_CASE_NAME + text, F_CASE_TYPE + text, F_CASE_START_TIME + text,
                F_CASE_END_TIME + text, F_CASE_DES + text, F_CERTIFICATE_CODE + text, F_NAME + text,
                F_MSISDN + text, F_COMPANY_ADDRESS + text, F_LONGITUDE + real, F_LATITUDE + real,
                F_CAPTURE_TIME + text, F_DEPARTMENT + text, F_PRINCIPAL_NAME + text, F_POLICE_NO + text,
                F_NEARBY_AP + text, F_NEARBY_BS + text, F_SCENE_VIDEO_PATH + text, F_SCENE_AUDIO_PATH + text,
                F_SCENE_PICTURE_PATH + text, F_TEMPERATURE + text, F_HUMIDITY + text, F_WEATHER + text,
                F_WIND_DIRECTION + text, F_ISUPLOAD + integer, F_ZIPPATH + text);
        createTable(db, T_MAPTAG, F_ADDRESS_NAME + text, F_ADDRESS_TYPE + text, F_CERTIFICATE_CODE + text,
                F_NAME + text, F_MSISDN + text, F_REMARK + text, F_COMPANY_ADDRESS + text, F_LONGITUDE + real,
                F_LATITUDE + real, F_CAPTURE_TIME + text, F_PICTURE_PATH + text, F_POLICE_NO + text,
                F_PRINCIPAL_NAME + text, F_DEPARTMENT + text, F_ISUPLOAD + integer);
        createTable(db, T_PERSONNEL, F_NAME + text, F_CERTIFICATE_CODE + text, F_NATION + text,
                F_LONGITUDE + real, F_LATITUDE + real, F_ADDRESS + text, F_SEXCODE + text, F_BIRTH + text,
                F_PHONE_ID + text, F_CAR_ID + text, F_PRINCIPAL_NAME + text, F_DEPARTMENT + text,
                F_POLICE_NO + text, F_COMPANY_ADDRESS + text, F_ABOVE_SEALEVEL + text, F_PICTURE_PATH + text,
                F_ISUPLOAD + integer, F_CAPTURE_TIME + text, F_ZIPPATH + text, F_UUID + text, F_CHECKTYPE + text);
        createTable(db, T_CAR, F_RELATION_ID + text, F_PRINCIPAL_NAME + text, F_DEPARTMENT + text,
                F_POLICE_NO + text, F_PLATE + text, F_PLATE_COLOR + text, F_PLATE_TYPE + text, F_CAR_TYPE + text,
                F_CAR_BRAND + text, F_CAR_COLOR + text, F_FRAME_NUMBER + text, F_CAPTURE_TIME + text,
                F_COMPANY_ADDRESS + text, F_LATITUDE + real, F_LONGITUDE + real, F_ABOVE_SEALEVEL + text,
                F_PICTURE_PATH + text, F_ISUPLOAD + integer, F_ZIPPATH + text, F_DRIVERSLICENSEINFO + text);
        createTable(db, T_CERTIFICATE, F_RELATION_ID + text, F_CERTIFICATE_CODE + text, F_NAME + text,
                F_SEXCODE + text, F_BIRTH + text, F_ADDRESS + text, F_CERTIFICATION + text, F_CAR_TYPE + text,
                F_VALID_START + text, F_VALID_END + text, F_POLICE_NO + text, F_ISUPLOAD + integer);
        // One column per PhoneBean field, excluding its id, which the shared ID column covers.
        createTable(db, T_PHONEINFO, F_RELATION_ID + text, F_PRINCIPAL_NAME + text, F_DEPARTMENT + text,
                F_LONGITUDE + real, F_LATITUDE + real, F_POLICE_NO + text, F_PHONE_TYPE + text, F_MSISDN + text,
                F_IMSI + text, F_IMEI_ESN_MEID + text, F_ANDROIDID + text, F_ICCID + text, F_MODEL + text,
                F_COMPANY_ADDRESS + text, F_BLUETOOTH_MAC + text, F_MAC + text, F_ISUPLOAD + integer,
                F_MATERIALS_NAME + text, F_SYSTEM_VERSION + text, F_IDFA + text, F_IDFV + text,
                F_CAPTURE_TIME + text, F_CITY_CODE + text, F_ABOVE_SEALEVEL + text, F_PICTURE_PATH + text,
                F_ZIPPATH + text);
        createTable(db, T_BASESTATIONHISTORY, F_BSTEXT + text, F_CREATETIME + text, F_USERID + text,
                F_TYPE + integer, F_OPERATOR + text);
        // A shared base-station column list, already comma-joined, reused by the control and
        // collect tables as a single varargs element.
        String bs = F_TYPE + integer + "," + F_BID + integer + "," + F_NID + integer + "," + F_SID + integer + ","
                + F_DBM + integer + "," + F_TAC + integer + "," + F_CI + integer + "," + F_LAC + integer + ","
                + F_CID + integer + "," + F_PSC + integer;
        createTable(db, T_CONTROLBS, F_USERID + text, bs, F_REMARK + text);
        // Because join only puts commas between elements, this yields (F_ID ..., F_TYPE INTEGER,
        // ..., F_PSC INTEGER, F_LATITUDE REAL, ...).
        createTable(db, T_COLLECTBS, bs, F_LATITUDE + real, F_LONGITUDE + real, F_COLLECTADDRESS + text,
                F_COLLECTTIME + integer);
        createTable(db, T_CONTROLWLAN, F_USERID + text, F_SSID + text, F_BSSID + text, F_LEVEL + integer,
                F_REMARK + text);
        createTable(db, T_COLLECTWLAN, F_SSID + text, F_BSSID + text, F_LEVEL + integer, F_LONGITUDE + real,
                F_LATITUDE + real, F_COLLECTADDRESS + text, F_COLLECTTIME + integer);
    }

    private static void createTable(SQLiteDatabase db, String table, String... columns) {
        // Table and column strings go into the SQL unquoted, so each must be a plain identifier or
        // a column definition.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + "," + android.text.TextUtils.join(",", columns) + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
