// Stand-in for the Getui push SDK's download provider: the download table at Downloads.CONTENT_URI
// (and CONTENT_URI/<id> for one row), kept in SQLite, with the columns DownloadService and its
// helpers read and write. A new row is a queued download: it waits (STATUS_PENDING) and starts
// DownloadService, as the SDK does when it queues one. Every change is told to the table's observers.
package com.igexin.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class DownloadProvider extends ContentProvider {
    private static final String TABLE = "downloads";

    private SQLiteOpenHelper db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT,"
                        + " method INTEGER DEFAULT 0, no_integrity INTEGER DEFAULT 0, hint TEXT, _data TEXT,"
                        + " mimetype TEXT, destination INTEGER DEFAULT 0, visibility INTEGER DEFAULT 0,"
                        + " control INTEGER DEFAULT 0, status INTEGER DEFAULT " + Downloads.STATUS_PENDING + ","
                        + " numfailed INTEGER DEFAULT 0, lastmod INTEGER DEFAULT 0, createmod INTEGER DEFAULT 0,"
                        + " extras TEXT, cookiedata TEXT, useragent TEXT, referer TEXT,"
                        + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, etag TEXT,"
                        + " data_1 TEXT, data_2 TEXT, data_3 TEXT, data_4 TEXT, data_5 TEXT, data_6 TEXT,"
                        + " data_7 TEXT, data_8 TEXT, data_9 TEXT, data_10 INTEGER DEFAULT 0,"
                        + " iswebicon INTEGER DEFAULT 0, scanned INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int from, int to) {
            }
        };
        return true;
    }

    /** The selection, narrowed to the row a CONTENT_URI/<id> address names. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        return selection == null ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /** The selection's arguments, the row's id first for a CONTENT_URI/<id> address. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] a = new String[n + 1];
        a[0] = uri.getLastPathSegment();
        for (int i = 0; i < n; i++) {
            a[i + 1] = selectionArgs[i];
        }
        return a;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = new ContentValues(values);
        long now = System.currentTimeMillis();
        v.put("createmod", Long.valueOf(now));
        v.put("lastmod", Long.valueOf(now));
        long id = db.getWritableDatabase().insert(TABLE, null, v);
        if (id < 0) {
            return null;
        }
        Context c = getContext();
        c.getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
        c.startService(new Intent(c, DownloadService.class));
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = db.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = db.getWritableDatabase().delete(TABLE, where(uri, selection), args(uri, selectionArgs));
        if (n > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
