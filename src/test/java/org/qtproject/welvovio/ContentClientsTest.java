/*
 * Checks AndroidCalendarClient and AndroidMediaClient against SQLite-backed providers registered
 * under the platform calendar and media authorities, filled through QtHostExample's static
 * helpers. Each test gets fresh providers and so empty tables, which tearDown closes.
 */
package org.qtproject.welvovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.qtproject.welvovio.QtHostExample.addCalendar;
import static org.qtproject.welvovio.QtHostExample.addInstance;
import static org.qtproject.welvovio.QtHostExample.addMedia;
import static org.qtproject.welvovio.QtHostExample.localTime;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.welvovio.stubs.CalendarProviderStandIn;
import org.qtproject.welvovio.stubs.MediaProviderStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AndroidCalendarClient and AndroidMediaClient on the stand-in providers. */
@RunWith(RobolectricTestRunner.class)
public class ContentClientsTest {

	private Activity activity;
	private ContentResolver cr;
	/**
	 * Kept so that tearDown can close each provider's database.
	 */
	private ContentProvider calendars;
	private ContentProvider media;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Registering anew per test gives each test its own in-memory tables, so no rows carry
		// over between tests.
		calendars = Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
		media = Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		cr = activity.getContentResolver();
	}

	@After
	public void tearDown() {
		calendars.shutdown();
		media.shutdown();
	}

	@Test
	public void calendarsAreGoogleOnesInProviderOrder() {
		addCalendar(cr, "Work", "com.google");
		// Inserted between the others: the expected array keeps insertion order and drops this
		// LOCAL calendar.
		addCalendar(cr, "Phone only", "LOCAL");
		addCalendar(cr, "Family", "com.google");
		assertArrayEquals(new String[] {"Work", "Family"}, AndroidCalendarClient.getCalendars(activity));
	}

	@Test
	public void eventsAreTodaysOfTheNamedCalendarClampedToToday() {
		long work = addCalendar(cr, "Work", "com.google");
		long family = addCalendar(cr, "Family", "com.google");
		addInstance(cr, work, "Standup", "Daily sync", 0, 9, 30, 0, 9, 45);
		// Spans yesterday to tomorrow, so it is expected clamped to today's midnight through one
		// millisecond before the next midnight.
		addInstance(cr, work, "Conference", "Three days", -1, 10, 0, 1, 18, 0);
		// Ends yesterday at 15:00, before today starts, so it is not expected at all; Dinner is in
		// Family and left out too.
		addInstance(cr, work, "Review", "Yesterday", -1, 14, 0, -1, 15, 0);
		addInstance(cr, family, "Dinner", "At home", 0, 19, 0, 0, 21, 0);

		CalendarEvent[] events = AndroidCalendarClient.getCalendarEvents(activity, "Work");
		assertEquals(2, events.length);
		// Conference is expected before Standup.
		assertEquals("Conference", events[0].getTitle());
		assertEquals("Three days", events[0].getDescription());
		assertEquals(localTime(0, 0, 0), events[0].getStartTime());
		assertEquals(localTime(1, 0, 0) - 1, events[0].getEndTime());
		assertEquals("Standup", events[1].getTitle());
		assertEquals(localTime(0, 9, 30), events[1].getStartTime());
		assertEquals(localTime(0, 9, 45), events[1].getEndTime());

		// An unknown calendar name gives an empty array, not null.
		assertEquals(0, AndroidCalendarClient.getCalendarEvents(activity, "Holidays").length);
	}

	@Test
	public void imagesAreNewestFirstWithoutOtherTypes() {
		addMedia(cr, "images", "beach.jpg", 1700000000, "image/jpeg");
		addMedia(cr, "images", "party.png", 1700300000, "image/png");
		addMedia(cr, "images", "cat.gif", 1700200000, "image/gif");
		addMedia(cr, "images", "scan.bmp", 1700400000, "image/bmp");
		// Newest first by modification time: 1700300000, 1700200000, 1700000000; scan.bmp is left
		// out though its time is largest.
		assertArrayEquals(new String[] {"party.png", "cat.gif", "beach.jpg"}, AndroidMediaClient.getImages(activity));
	}

	@Test
	public void videosAreNewestFirstWithoutOtherTypes() {
		addMedia(cr, "video", "trip.mp4", 1700000000, "video/mp4");
		addMedia(cr, "video", "call.3gp", 1700300000, "video/3gpp");
		addMedia(cr, "video", "old.mov", 1700200000, "video/quicktime");
		addMedia(cr, "video", "web.webm", 1700400000, "video/webm");
		// Same order rule; web.webm is left out though newest.
		assertArrayEquals(new String[] {"call.3gp", "old.mov", "trip.mp4"}, AndroidMediaClient.getVideos(activity));
	}
}
