/*
 * Checks AndroidTelephonyClient in Robolectric: each test builds a fresh activity, sets device
 * data through the telephony manager's shadow or sticky battery broadcasts, and reads back either
 * the client's results or the intents the activity started.
 */
package org.qtproject.welvovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.qtproject.welvovio.QtHostExample.setBattery;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidTelephonyClientTest {

	private Activity activity;
	private ShadowTelephonyManager telephony;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The shadow of the manager this activity hands out, so values set here are what the
		// client sees.
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void phoneCallStartsACallToTheNumber() {
		new AndroidTelephonyClient(activity).phoneCall("5559876543");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		// The number comes back formatted with dashes in a tel: URI.
		assertEquals("tel:555-987-6543", intent.getDataString());
	}

	@Test
	public void sendSMSOpensADraftWithTheBody() {
		new AndroidTelephonyClient(activity).sendSMS("5559876543", "Recording started");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("sms:555-987-6543", intent.getDataString());
		assertEquals("Recording started", intent.getStringExtra("sms_body"));
	}

	@Test
	public void numbersComeFromTheManagerOrAreUnavailable() {
		new AndroidTelephonyClient(activity);
		// Nothing set yet, so both static numbers read unavailable.
		assertEquals("unavailable", AndroidTelephonyClient.getPhoneNumber());
		assertEquals("unavailable", AndroidTelephonyClient.getSimCardNumber());

		telephony.setLine1Number("5551234567");
		telephony.setSimSerialNumber("8901260123456789012");
		// A new client is needed to pick up the numbers, since they are taken at construction.
		new AndroidTelephonyClient(activity);
		assertEquals("5551234567", AndroidTelephonyClient.getPhoneNumber());
		assertEquals("8901260123456789012", AndroidTelephonyClient.getSimCardNumber());
	}

	@Test
	public void signalStrengthFollowsTheListener() {
		// This first client is built only so that the second one's listener replaces its own.
		new AndroidTelephonyClient(activity);
		AndroidTelephonyClient client = new AndroidTelephonyClient(activity);
		ByteArrayOutputStream updates = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Output is captured to see the listener's print; finally restores System.out even if the
		// update throws.
		System.setOut(new PrintStream(updates));
		try {
			telephony.setSignalStrength(SignalStrengthBuilder.newBuilder()
					.setCellSignalStrengths(Arrays.asList(new CellSignalStrengthGsm(-75, 0, 0))).build());
		} finally {
			System.setOut(out);
		}
		// A GSM reading of -75 dBm is (-75 + 113) / 2 = 19 asu.
		assertEquals(19, client.getSignalStrength());
		// Only the newest client's listener is still registered.
		assertEquals("signal strength update19", updates.toString().trim());
	}

	@Test
	public void batteryPercentAndPlugState() {
		AndroidTelephonyClient client = new AndroidTelephonyClient(activity);
		// Level 45 of 50 gives 90 percent; plugged into AC means not on battery.
		setBattery(activity, 45, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(90, client.getBatteryPercent());
		assertFalse(client.isOnBattery());

		// A new sticky broadcast replaces the old and the same client reports the change, so the
		// state is read on each call.
		setBattery(activity, 45, 0);
		assertTrue(client.isOnBattery());
	}
}
