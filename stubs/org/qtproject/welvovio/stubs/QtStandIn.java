package org.qtproject.welvovio.stubs;

import org.qtproject.welvovio.CppCaller;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the Qt program's native side of CppCaller, which is not in this repository: it
 * receives the coordinates, prints them and keeps the last pair.
 */
@Implements(CppCaller.class)
public class QtStandIn {

	public static double[] lastCoordinates = null;

	@Implementation
	protected void sendCoordinates(double latitude, double longitude) {
		System.out.println("Qt received coordinates: " + latitude + ", " + longitude);
		lastCoordinates = new double[] { latitude, longitude };
	}
}
