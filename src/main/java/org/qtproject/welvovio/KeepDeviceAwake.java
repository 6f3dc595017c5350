package org.qtproject.welvovio;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

/**
 * The wake lock is static, so all instances share one lock, and turnOffKeepAwake on any instance
 * releases it.
 */
public class KeepDeviceAwake {

	private static PowerManager.WakeLock wakeLock = null;
	private Context         m_context = null;
	private String 			wakeLockTag = "WelvoVioWakeLock";

	// Constructor
	public KeepDeviceAwake(Context context) {
		// Store the activity's context
		m_context = context;
	}
	
	/** 
	 * Acquire a new wakelock or continue using the current wakelock depending
	 * on the state. This should be called once originally, then may be called 
	 * repeatedly.
	 */
	public void keepScreenAwake()
	{
		// Treat the stored context as an Activity
		Activity currentActivity = (Activity) m_context;
		if (currentActivity == null) {
			System.out.println("Context could not be cast to an activity! Aborting function keepScreenAwake!");
			return;
		}
		
		// Get a power manager for the activity
		PowerManager pm = (PowerManager) currentActivity.getSystemService(Context.POWER_SERVICE);
		if (pm == null) {
			System.out.println("Could not acquire the PowerManager from system services, does this application have WakeLock permissions in the manifest?");
			return;
		}

		// If the wake lock needs to be recreated, do so
		boolean recreateWakelock = true;
		// A held lock is reused and an unheld one is dropped and replaced, so repeated calls keep
		// at most one lock.
		if (wakeLock != null)
		{
			if (wakeLock.isHeld())
				recreateWakelock = false;
			else
				wakeLock = null;
		}
		
		// Recreate the wake lock if needed and acquire it
		if (recreateWakelock) {
			// ON_AFTER_RELEASE keeps the screen on a little longer after the lock is released.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                					  PowerManager.ON_AFTER_RELEASE,
                					  wakeLockTag);
			wakeLock.acquire();
		}
	}		

	/**
	 * If a wake lock was acquired, release it and drop the reference.
	 */
	public void turnOffKeepAwake()
	{
		if (wakeLock != null)
		{
			if (wakeLock.isHeld())
			{
				wakeLock.release();
				System.out.println("Releasing a held wakeLock");
			}
			// The reference is cleared even when the lock was not held, so the next
			// keepScreenAwake creates a fresh lock.
			wakeLock = null;
		}
	}
}
