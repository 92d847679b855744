/*
 * Stores captured notifications in one SQLite table and reads them back as NotificationInfo lists.
 * Rows are inserted one per call, read either all at once or filtered by title, have their count
 * rewritten by package plus title, and can be wiped together. All methods open the database
 * through SQLiteOpenHelper, which creates the table on first use, and every text field, including
 * count, is kept as TEXT.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "Notification_DB";
    // Notifications table name
    private static final String TABLE_NOTIFICATION = "Notification";
    /**
     * Column order here fixes the cursor indexes the read methods use: 0 id, 1 PackageName, 2
     * time, 3 title, 4 body, 5 count.
     */
    String CREATE_TABLE_APP = "CREATE TABLE Notification(id INTEGER PRIMARY KEY AUTOINCREMENT,PackageName TEXT,time TEXT,title TEXT,body TEXT,count TEXT)";
    private static final String KEY_ID = "id";
    private static final String KEY_APP_PACKAGE = "PackageName";
    private static final String KEY_TIME = "time";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_COUNT = "count";


    public DBHelper(Context context) {
        // Version 1 means onCreate runs only when the database file does not exist yet.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_APP);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    public void addNotificationInfo(NotificationInfo notificationInfo) {
        // Each call adds a new row with a fresh id; an existing row for the same package and title
        // is not merged, so duplicates are possible.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_APP_PACKAGE, notificationInfo.getPacName());
        values.put(KEY_TIME, notificationInfo.getTime());
        values.put(KEY_TITLE, notificationInfo.getTitle());
        values.put(KEY_BODY, notificationInfo.getBody());
        values.put(KEY_COUNT, notificationInfo.getCount());

        db.insert(TABLE_NOTIFICATION, null, values);
    }

    public List<NotificationInfo> getNotificationData() {

        List<NotificationInfo> notificationList = new ArrayList<NotificationInfo>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            NotificationInfo notificationInfo = new NotificationInfo();

            notificationInfo.setPacName(cursor.getString(1));

            notificationInfo.setTime(cursor.getString(2));
            notificationInfo.setTitle(cursor.getString(3));
            notificationInfo.setBody(cursor.getString(4));
            notificationInfo.setCount(cursor.getString(5));

            notificationList.add(notificationInfo);
        }
        // The cursor is closed only after the loop finishes.
        cursor.close();
        // return notification list
        return notificationList;
    }

    public void deleteNotification() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table; with AUTOINCREMENT, ids after this keep rising
        // instead of restarting at 1.
        db.execSQL("delete from " + TABLE_NOTIFICATION);
    }

    /**
     * Matches title exactly and ignores package, so equal titles from different apps are all
     * returned.
     */
    public List<NotificationInfo> getNotificationSelectedData(String data) {

        List<NotificationInfo> notificationList = new ArrayList<NotificationInfo>();
        // Select rows with the given title
        String selectQuery = "SELECT * FROM " + TABLE_NOTIFICATION + " where title=?";

        SQLiteDatabase db = this.getWritableDatabase();
        // A null title becomes the text "null" through String.valueOf, so it matches only rows
        // whose title is literally "null".
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(data)});

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
            NotificationInfo notificationInfo = new NotificationInfo();

            notificationInfo.setPacName(cursor.getString(1));

            notificationInfo.setTime(cursor.getString(2));
            notificationInfo.setTitle(cursor.getString(3));
            notificationInfo.setBody(cursor.getString(4));
            notificationInfo.setCount(cursor.getString(5));

            notificationList.add(notificationInfo);
        }
        cursor.close();
        // return notification list
        return notificationList;
    }

    /**
     * Rewrites count on every row whose package and title both match, e.g. ("com.x", "Hi", "3")
     * sets count "3" on all such rows. The result is true even when no row matched.
     */
    public boolean updateCount(String pac, String title, String cnt) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Values are passed as bound arguments rather than concatenated, so quotes in a title
        // cannot break the statement.
        db.execSQL("update " + TABLE_NOTIFICATION + " SET " + KEY_COUNT + "=?" + " where " + KEY_APP_PACKAGE + "=?" + " AND " + KEY_TITLE
                + "=?", new Object[]{String.valueOf(cnt), String.valueOf(pac), String.valueOf(title)});

        return true;
    }
}
