/*
 * Runs each Android helper the Qt program calls, in one Robolectric test, on a device whose data
 * it sets up first. Data goes in through the telephony manager's shadow, a sticky battery
 * broadcast and two SQLite-backed content providers filled by the static add helpers, which the
 * unit tests also import. Order matters: the numbers and providers are set before the clients read
 * them, and each started intent is read right after the call that starts it.
 */
package org.qtproject.welvovio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.welvovio.stubs.CalendarProviderStandIn;
import org.qtproject.welvovio.stubs.MediaProviderStandIn;
import org.qtproject.welvovio.stubs.TextToSpeechStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Does the Qt program's part, which is not in this repository: builds the Activity, gives the
 * device its data, calls every helper as the Qt code does through JNI and prints each result.
 * Run with: mvn -q test -Dtest=QtHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class QtHostExample {

	/**
	 * Formats in the default time zone, the zone localTime builds times in, so printed events show
	 * the hours given to addInstance.
	 */
	private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		// The device's data
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before AndroidTelephonyClient is built below: the tests show the static numbers are
		// taken at construction and read as unavailable otherwise.
		shadowOf(tm).setLine1Number("5551234567");
		shadowOf(tm).setSimSerialNumber("8901260123456789012");
		setBattery(activity, 45, 0);
		// Registered under the platform authorities so the resolver routes the contract URIs to
		// the in-memory tables; this must come before every insert below.
		Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
		ContentResolver cr = activity.getContentResolver();
		long work = addCalendar(cr, "Work", "com.google");
		long family = addCalendar(cr, "Family", "com.google");
		// This calendar's account type is LOCAL, and the tests expect getCalendars to list only
		// Work and Family.
		long local = addCalendar(cr, "Phone only", "LOCAL");
		addInstance(cr, work, "Standup", "Daily sync", 0, 9, 30, 0, 9, 45);
		// Runs from yesterday to tomorrow, so today's listing clamps it to today's midnight
		// through one millisecond before the next; Review ends yesterday and is left out.
		addInstance(cr, work, "Conference", "Three days in Lyon", -1, 10, 0, 1, 18, 0);
		addInstance(cr, work, "Review", "Yesterday's", -1, 14, 0, -1, 15, 0);
		addInstance(cr, family, "Dinner", "At home", 0, 19, 0, 0, 21, 0);
		addInstance(cr, local, "Dentist", "Not a Google calendar", 0, 11, 0, 0, 12, 0);
		// Modification times are in seconds; the images are expected newest first as party, cat,
		// beach, with scan.bmp left out despite the largest time.
		addMedia(cr, "images", "/sdcard/DCIM/beach.jpg", 1700000000, "image/jpeg");
		addMedia(cr, "images", "/sdcard/DCIM/party.png", 1700300000, "image/png");
		addMedia(cr, "images", "/sdcard/DCIM/cat.gif", 1700200000, "image/gif");
		addMedia(cr, "images", "/sdcard/DCIM/scan.bmp", 1700400000, "image/bmp");
		// Likewise the videos come out as call, old, trip, without web.webm.
		addMedia(cr, "video", "/sdcard/Movies/trip.mp4", 1700000000, "video/mp4");
		addMedia(cr, "video", "/sdcard/Movies/call.3gp", 1700300000, "video/3gpp");
		addMedia(cr, "video", "/sdcard/Movies/old.mov", 1700200000, "video/quicktime");
		addMedia(cr, "video", "/sdcard/Movies/web.webm", 1700400000, "video/webm");

		// Telephony and battery
		AndroidTelephonyClient telephony = new AndroidTelephonyClient(activity);
		System.out.println("phone number: " + AndroidTelephonyClient.getPhoneNumber());
		System.out.println("SIM card number: " + AndroidTelephonyClient.getSimCardNumber());
		// Set after the client exists so its listener gets the update; a GSM reading of -75 dBm is
		// (-75 + 113) / 2 = 19 asu, the value the tests expect.
		shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Arrays.asList(new CellSignalStrengthGsm(-75, 0, 0))).build());
		System.out.println("signal strength (asu): " + telephony.getSignalStrength());
		System.out.println("battery percent: " + telephony.getBatteryPercent());
		System.out.println("on battery: " + telephony.isOnBattery());
		telephony.phoneCall("5559876543");
		// getNextStartedActivity takes the oldest unread started intent, so reading it right after
		// each call keeps the call and SMS intents apart.
		Intent call = shadowOf(activity).getNextStartedActivity();
		System.out.println("phoneCall: " + call.getAction() + " " + call.getData());
		telephony.sendSMS("5559876543", "Recording started");
		Intent sms = shadowOf(activity).getNextStartedActivity();
		System.out.println("sendSMS: " + sms.getAction() + " " + sms.getData() + " sms_body=" + sms.getStringExtra("sms_body"));

		// Wake lock
		KeepDeviceAwake awake = new KeepDeviceAwake(activity);
		awake.keepScreenAwake();
		// getLatestWakeLock gives the most recently created lock, which turnOffKeepAwake releases,
		// so the second print shows false.
		System.out.println("wake lock held after keepScreenAwake: " + ShadowPowerManager.getLatestWakeLock().isHeld());
		awake.turnOffKeepAwake();
		System.out.println("wake lock held after turnOffKeepAwake: " + ShadowPowerManager.getLatestWakeLock().isHeld());

		// Calendars and media
		System.out.println("calendars: " + Arrays.toString(AndroidCalendarClient.getCalendars(activity)));
		System.out.println("today's events of Work:");
		for (CalendarEvent event : AndroidCalendarClient.getCalendarEvents(activity, "Work"))
			System.out.println("  " + event.getTitle() + " (" + event.getDescription() + ") "
					+ TIME.format(new Date(event.getStartTime())) + " - " + TIME.format(new Date(event.getEndTime())));
		System.out.println("images: " + Arrays.toString(AndroidMediaClient.getImages(activity)));
		System.out.println("videos: " + Arrays.toString(AndroidMediaClient.getVideos(activity)));

		// Speech
		AndroidTTSClient speech = new AndroidTTSClient(activity);
		// The text splits at each ^, tags are stripped, the first part flushes the queue and 500
		// ms silences go between parts; the tests expect result 0.
		System.out.println("speak result: " + speech.speak("Recording <b>started</b>^Camera <i>two</i> is on^Goodbye"));
		System.out.println("speakSilence result: " + speech.speakSilence(1000));
		// The cast holds only while TextToSpeechStandIn is the shadow configured for TextToSpeech;
		// the queue then ends with the 1000 ms silence, since speakSilence does not flush.
		TextToSpeechStandIn engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		System.out.println("TTS queue: " + engine.getQueue());

		// Location to the Qt side
		CppCaller caller = new CppCaller();
		// QtStandIn takes these calls, prints each pair and keeps only the last.
		caller.sendCoordinates(51.5007, -0.1246);
		caller.sendCoordinates(48.8584, 2.2945);
	}

	// Device data, also used by the tests. Battery level is out of 50
	static void setBattery(Context context, int level, int plugged) {
		// A sticky broadcast replaces the previous one, so each call sets the state read next;
		// percent is level over the fixed scale of 50, so 45 gives 90.
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 50)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
	}

	static long addCalendar(ContentResolver cr, String name, String accountType) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Calendars.ACCOUNT_NAME, "owner@example.com");
		values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
		values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
		values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "owner@example.com");
		// The provider's insert appends the new row id to the URI, so its last segment is the id.
		return Long.parseLong(cr.insert(CalendarContract.Calendars.CONTENT_URI, values).getLastPathSegment());
	}

	// Days are relative to today, hours and minutes local time
	static void addInstance(ContentResolver cr, long calendarId, String title, String description,
			int beginDay, int beginHour, int beginMinute, int endDay, int endHour, int endMinute) {
		ContentValues values = new ContentValues();
		values.put(CalendarContract.Instances.CALENDAR_ID, calendarId);
		values.put(CalendarContract.Instances.TITLE, title);
		values.put(CalendarContract.Instances.DESCRIPTION, description);
		values.put(CalendarContract.Instances.BEGIN, localTime(beginDay, beginHour, beginMinute));
		values.put(CalendarContract.Instances.END, localTime(endDay, endHour, endMinute));
		cr.insert(CalendarContract.Instances.CONTENT_URI, values);
	}

	static long localTime(int day, int hour, int minute) {
		Calendar time = Calendar.getInstance();
		// Adds the days before fixing the time of day, so localTime(-1, 14, 0) is yesterday
		// 14:00:00.000 and localTime(1, 0, 0) - 1 is the last millisecond of today.
		time.add(Calendar.DAY_OF_MONTH, day);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time.getTimeInMillis();
	}

	static void addMedia(ContentResolver cr, String kind, String path, long modifiedSeconds, String mimeType) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedSeconds);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		// Only "images" selects the image table; any other kind goes to the video URI.
		cr.insert(kind.equals("images") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				: MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
}
