package org.qtproject.welvovio;

/**
 * sendCoordinates is native, so its library must be loaded before it is called.
 */
public class CppCaller {

	// Constructor
	public CppCaller() 
	{
	}
	
	// Function to provide the Qt code with location coordinates
	public native void sendCoordinates(double latitude, double longitude);
}
