package org.qtproject.welvovio.stubs;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Instances;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's Calendar provider (authority com.android.calendar), which Robolectric
 * does not serve. Calendars and instances live in in-memory SQLite tables; a query on
 * Instances.CONTENT_URI/begin/end keeps only the instances that overlap that range.
 */
public class CalendarProviderStandIn extends SQLiteProviderStandIn {

	@Override
	protected String[] schema() {
		return new String[] {
			"CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY, " + Calendars.ACCOUNT_NAME + " TEXT, "
					+ Calendars.ACCOUNT_TYPE + " TEXT, " + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
					+ Calendars.OWNER_ACCOUNT + " TEXT)",
			"CREATE TABLE instances (" + Instances._ID + " INTEGER PRIMARY KEY, " + Instances.CALENDAR_ID + " INTEGER, "
					+ Instances.TITLE + " TEXT, " + Instances.DESCRIPTION + " TEXT, "
					+ Instances.BEGIN + " INTEGER, " + Instances.END + " INTEGER)" };
	}

	// calendars or instances (content://com.android.calendar/instances/when/...)
	@Override
	protected String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (!table(uri).equals("instances") || path.size() < 4)
			return super.query(uri, projection, selection, selectionArgs, sortOrder);

		// Instances/when/<begin>/<end>: begin at or before the range's end, end at or after its start
		String range = Instances.BEGIN + " <= ? AND " + Instances.END + " >= ?";
		List<String> args = new ArrayList<String>();
		if (selectionArgs != null)
			args.addAll(Arrays.asList(selectionArgs));
		args.add(path.get(3));
		args.add(path.get(2));
		selection = (selection == null) ? range : "(" + selection + ") AND " + range;
		return super.query(uri, projection, selection, args.toArray(new String[]{}), sortOrder);
	}
}
