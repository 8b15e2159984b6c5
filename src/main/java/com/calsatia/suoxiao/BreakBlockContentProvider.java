/*
 * Stores finished-game results in one SQLite table, scorerank, and hands them out through the
 * content provider calls. The helper makes the table on first use; query passes the caller's
 * projection, filter and sort straight to SQLite, and insert answers with the content URI plus the
 * new row id.
 */
package com.calsatia.suoxiao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the results of finished games in the scorerank table, with the columns of ScoreColumns.
 */
public class BreakBlockContentProvider extends ContentProvider {

	public static final Uri CONTENT_SCORERANK_URI = ScoreColumns.CONTENT_URI;

	private static final String TABLE_NAME = "scorerank";

	private DatabaseHelper mOpenHelper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "scorerank.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Speed is stored as text, such as "medium", and the other results as integers; the id
			// counts up on its own.
			db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + ScoreColumns.ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + ScoreColumns.START_LEVEL + " INTEGER, "
					+ ScoreColumns.FINISH_LEVEL + " INTEGER, " + ScoreColumns.SPEED + " TEXT, "
					+ ScoreColumns.SCORE + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is not looked at, so every query reads the whole table, filtered only by
		// selection.
		return mOpenHelper.getReadableDatabase().query(TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mOpenHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		// A row given id 5 comes back as CONTENT_URI/5.
		return ContentUris.withAppendedId(CONTENT_SCORERANK_URI, id);
	}

	@Override
	public String getType(Uri uri) {
		// content://AUTHORITY/scorerank is the table; one more path segment names a single score.
		return uri.getPathSegments().size() > 1 ? ScoreColumns.CONTENT_ITEM_TYPE
				: ScoreColumns.CONTENT_TYPE;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Scores are never removed or changed through the provider; both calls report 0 rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
