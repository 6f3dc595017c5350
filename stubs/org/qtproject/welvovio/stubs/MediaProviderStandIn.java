package org.qtproject.welvovio.stubs;

import android.net.Uri;
import android.provider.MediaStore.MediaColumns;

/**
 * Stand-in for the device's MediaStore provider (authority media), which Robolectric does not
 * serve: the external images and videos live in in-memory SQLite tables.
 */
public class MediaProviderStandIn extends SQLiteProviderStandIn {

	@Override
	protected String[] schema() {
		String columns = " (" + MediaColumns._ID + " INTEGER PRIMARY KEY, " + MediaColumns.DATA + " TEXT, "
				+ MediaColumns.DATE_MODIFIED + " INTEGER, " + MediaColumns.MIME_TYPE + " TEXT)";
		return new String[] { "CREATE TABLE images" + columns, "CREATE TABLE video" + columns };
	}

	// images or video (content://media/external/images/media, content://media/external/video/media)
	@Override
	protected String table(Uri uri) {
		return uri.getPathSegments().get(1);
	}
}
