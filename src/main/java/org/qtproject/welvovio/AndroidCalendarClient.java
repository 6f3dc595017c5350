package org.qtproject.welvovio;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Static helpers that read the Calendar content provider. When a query throws a RuntimeException,
 * each helper logs it and returns whatever was collected before the failure.
 */
public class AndroidCalendarClient {

	// Projection arrays
	public final static String[] CALENDAR_PROJECTION =	{CalendarContract.Calendars._ID,
														 CalendarContract.Calendars.ACCOUNT_NAME,
														 CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
														 CalendarContract.Calendars.OWNER_ACCOUNT};
	public final static String[] INSTANCE_PROJECTION = 	{CalendarContract.Instances.TITLE,
			 											CalendarContract.Instances.DESCRIPTION,
			 											CalendarContract.Instances.BEGIN,
			 											CalendarContract.Instances.END};
	
    // The indices for the projection array above.
    private static final int PROJECTION_ID_INDEX = 0;
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;

    /**
     * These index INSTANCE_PROJECTION, not CALENDAR_PROJECTION, so they restart at 0. Reordering
     * either array means updating its own index set.
     */
    private static final int PROJECTION_TITLE_INDEX = 0;
    private static final int PROJECTION_DESCRIPTION_INDEX = 1;
    private static final int PROJECTION_BEGIN_INDEX = 2;
    private static final int PROJECTION_END_INDEX = 3;
    
	/**
	 * Get all calendar names in the system
	 * @param context
	 * @return
	 */
	public static String[] getCalendars(Context context) {
		
		List<String> calendarList = new ArrayList<String>();
		try
		{
			// Get the content resolver that will query the Calendar Content Provider
			ContentResolver cr = context.getContentResolver();
			Uri uri = CalendarContract.Calendars.CONTENT_URI;
			
			// Only calendars whose account type is "com.google" are listed, so calendars on other
			// account types never appear.
			String selection = "((" + CalendarContract.Calendars.ACCOUNT_TYPE + " = ? ))";
			String[] selectionArgs = new String[] {"com.google"}; 
			
			Cursor curCal = cr.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, null);
		    
			// Read through the event list and add all the calendar display names to the list
			while (curCal.moveToNext()) 
			{
				String dispName = "";

		        // Get the field values
		        dispName = curCal.getString(PROJECTION_DISPLAY_NAME_INDEX);
		        
		        // Add the calendar display name to the list
		        calendarList.add(dispName);
		    }
			
			// Close the event cursor
			curCal.close();
		}
		catch(RuntimeException e) 
		{
			e.printStackTrace();
		}

		// Names come back in provider order. Two calendars with the same display name give
		// duplicate entries.
		return calendarList.toArray(new String[]{});
	}
	
	/**
	 * Get the calendar events from the specified calendar
	 * @param context
	 * @param displayName
	 * @return
	 */
	public static CalendarEvent[] getCalendarEvents(Context context, String displayName)
	{
		List<CalendarEvent> events = new ArrayList<CalendarEvent>();
		
		// We only want care about today's events from midnight to midnight 
		Calendar date = Calendar.getInstance();
		// The fields below the hour are cleared along with the hour, so beginDate is local
		// midnight at the start of today.
		date.set(Calendar.MILLISECOND, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.HOUR_OF_DAY, 0);		
		long beginDate = date.getTimeInMillis();
		
		// Adding a day and then removing one millisecond gives an inclusive end, e.g. 00:00:00.000
		// to 23:59:59.999 of the same day, also across month ends.
		date.add(Calendar.DAY_OF_MONTH, 1);
		date.add(Calendar.MILLISECOND, -1);
		long endDate = date.getTimeInMillis();
		
		try
		{
			// Get the content resolver that will query the Calendar Content Provider
			ContentResolver cr = context.getContentResolver();
			Uri uri = CalendarContract.Calendars.CONTENT_URI;
			
			// Every com.google calendar with this display name matches, and their events are
			// merged into one list.
			String selection = "((" + CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?) AND (";
			selection += CalendarContract.Calendars.ACCOUNT_TYPE + " = ?))";
			String[] selectionArgs = new String[] {displayName, "com.google"}; 
			
			Cursor cur = cr.query(uri, CALENDAR_PROJECTION, selection, selectionArgs, null);
	
			// Read through all the calendars with this name
			while (cur.moveToNext()) 
			{
				long calID = 0;
	
		        // Get the field values
		        calID = cur.getLong(PROJECTION_ID_INDEX);
		        
		        // Get the events of this calendar 
				// Select the instances of this calendar
				String selectionInstances = "((" + CalendarContract.Instances.CALENDAR_ID + " = ?))";
				String[] selectionArgsInstances = new String[] {String.valueOf(calID)}; 
				
				// Construct the query with the desired date range.
				Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
				// The Instances URI takes begin and then end as millisecond path segments.
				// Recurring events come back as one row per occurrence in that range.
				ContentUris.appendId(builder, beginDate);
				ContentUris.appendId(builder, endDate);
	
				// Submit the query
				Cursor curInstance =  cr.query(builder.build(), 
														    INSTANCE_PROJECTION,
														    selectionInstances,
														    selectionArgsInstances,
														    "BEGIN ASC"); 
				
				// Read through the event list and add all the events to the list
				while (curInstance.moveToNext()) 
				{
			        String title = "";
			        String description = "";
			        long startTime = 0;
			        long endTime = 0;
					
			        // Get the field values
			        title = curInstance.getString(PROJECTION_TITLE_INDEX);
			        description = curInstance.getString(PROJECTION_DESCRIPTION_INDEX);
			        startTime = curInstance.getLong(PROJECTION_BEGIN_INDEX);
			        endTime = curInstance.getLong(PROJECTION_END_INDEX);
					
			        // Limit the times to the range from midnight today to midnight tomorrow
			        if (startTime < beginDate)
			        	startTime = beginDate;
			        // With the start clamp above, an event from 22:00 yesterday to 01:00 tomorrow
			        // is stored as beginDate to endDate.
			        if (endTime > endDate)
			        	endTime = endDate;
			        	
			        // Create an event with these details and append it to the list
			        CalendarEvent event = new CalendarEvent();
			        event.setTitle(title);
			        event.setDescription(description);
			        event.setStartTime(startTime);
			        event.setEndTime(endTime);
			        		
			        events.add(event);
				}
				
				// Close the event cursor
				curInstance.close();
			}
			cur.close();
			
		}
		catch(RuntimeException e) 
		{
			e.printStackTrace();
		}

		// Events are sorted by start only within each calendar. When several calendars match,
		// their lists are concatenated, so the array is not sorted overall.
		return events.toArray(new CalendarEvent[]{});
	}
}
