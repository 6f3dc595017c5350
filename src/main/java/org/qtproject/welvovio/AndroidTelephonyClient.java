package org.qtproject.welvovio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * Places calls, opens SMS drafts and reports device status. The phone and SIM numbers are static,
 * so each new instance overwrites them for every caller.
 */
public class AndroidTelephonyClient {

	// Static like the signal strength it writes: a new instance's listener replaces the last one.
	private static MyPhoneStateListener 	m_stateListener;
	private Context 				m_context = null;
	private TelephonyManager 		m_telephoneManager;

	/**
	 * These hold "uninitialized" until a constructor runs, and become "unavailable" when the
	 * manager returns null.
	 */
	private static String m_phoneNumber = "uninitialized";
	private static String m_simCardNumber = "uninitialized";
	private static int    m_signalStrength  = 0;
	
	// Constructor
	public AndroidTelephonyClient(Context context) 
	{
		// Store the activity's context
		m_context = context;

		// Get the telephone manager
		m_telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Get the phone number
		m_phoneNumber = m_telephoneManager.getLine1Number();
		if (m_phoneNumber == null)
			m_phoneNumber = "unavailable"; 

		// Get the SIM card number
		m_simCardNumber = m_telephoneManager.getSimSerialNumber();
		if (m_simCardNumber == null)
			m_simCardNumber = "unavailable"; 
		
		// Set up the signal strength update handler
		((Activity) m_context).runOnUiThread(new Runnable(){
			public void run() {
				if (m_stateListener != null)
					m_telephoneManager.listen(m_stateListener, PhoneStateListener.LISTEN_NONE);
				m_stateListener = new MyPhoneStateListener();
				m_telephoneManager.listen(m_stateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

			}});
	}
	
	/**
	 * Make a phone call to the given number
	 * @param phoneNumber
	 */
	public void phoneCall(String phoneNumber)
	{
		Intent intent = new Intent(Intent.ACTION_CALL);
		// ACTION_CALL dials immediately rather than opening the dialer. The number is formatted
		// before it goes into the tel: URI.
		intent.setData(Uri.parse("tel:" + PhoneNumberUtils.formatNumber(phoneNumber)));
		m_context.startActivity(intent);
	}
	
	/**
	 * Launch the SMS app with the given message to the specified number
	 * @param phoneNumber
	 * @param msg
	 */
	public void sendSMS(String phoneNumber, String msg)
	{
		// Open the messaging app to a new message
		Intent intent = new Intent(Intent.ACTION_SENDTO); 
		// This only opens the messaging app with the body filled in; the user still sends it.
		intent.setData(Uri.parse("sms:" + PhoneNumberUtils.formatNumber(phoneNumber))).putExtra("sms_body", msg);
		m_context.startActivity(intent);
	}
	
	
	/**
	 * Get the phone number
	 * 
	 * @return
	 */
	static public String getPhoneNumber()
	{
		return m_phoneNumber;
	}
	
	/**
	 * Get the SIM card number
	 * 
	 * @return
	 */
	static public String getSimCardNumber()
	{
		return m_simCardNumber;
	}
	
	/** 
	 * Get the signal strength in asu (0 - 31, 99 is unknown)
	 * 
	 * @return
	 */
	public int getSignalStrength()
	{
		return m_signalStrength;
	}
	
	
	/**
	 * Get the battery level in percentage
	 * 
	 * @return
	 */
	public int getBatteryPercent()
	{		
		// Register a receiver for battery changes
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// With a null receiver, this returns the current sticky battery intent and keeps no
		// receiver registered.
		Intent batteryStatus = m_context.registerReceiver(null, ifilter);		

		// Get the battery level
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer percentage that truncates, e.g. level 45 on scale 50 gives 90.
		int batteryPct = level * 100 / scale;
		
		return batteryPct;
	}
	
	/** 
	 * Check to see if the device is currently running on battery
	 * @return
	 */
	public boolean isOnBattery()
	{
		// Register a receiver for battery changes
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = m_context.registerReceiver(null, ifilter);

		// Get the battery state
		boolean isCharging;
		int batteryPlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Only USB or AC counts as charging, so any other plug value, including -1, reports being
		// on battery.
		isCharging = batteryPlug == BatteryManager.BATTERY_PLUGGED_USB || batteryPlug == BatteryManager.BATTERY_PLUGGED_AC;

		return !isCharging;
	}
	
	/**
	 * Phone state listener is used to get updates on the signal strength
	 *
	 */
	private class MyPhoneStateListener extends PhoneStateListener {
		 
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
             super.onSignalStrengthsChanged(signalStrength);

             System.out.println("signal strength update" + signalStrength.getGsmSignalStrength());
             // Written to the shared static field from the listener callback and read by
             // getSignalStrength.
             m_signalStrength = signalStrength.getGsmSignalStrength();
         }
	}
}
