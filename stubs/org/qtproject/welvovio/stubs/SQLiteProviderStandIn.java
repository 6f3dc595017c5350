package org.qtproject.welvovio.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in base for the device's content providers, which Robolectric does not serve: each table
 * lives in an in-memory SQLite database. insert stores the row in the table that the URI names and
 * query runs the caller's projection, selection, arguments and sort order on that table.
 */
public abstract class SQLiteProviderStandIn extends ContentProvider {

	protected SQLiteDatabase db;

	/** The CREATE TABLE statements of the provider's tables. */
	protected abstract String[] schema();

	/** The table that a URI of this provider names. */
	protected abstract String table(Uri uri);

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : schema())
			db.execSQL(sql);
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	// Closes the database, so that a test's provider leaves no open resource behind
	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
