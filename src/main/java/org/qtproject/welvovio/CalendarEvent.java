package org.qtproject.welvovio;

/**
 * One calendar event instance, filled by AndroidCalendarClient.getCalendarEvents and read back by
 * the Qt code. Times are in milliseconds since the epoch.
 */
public class CalendarEvent {

	private String 	m_title = "";
	private String 	m_description = "";
	private long 	m_startTime = 0;
	private long 	m_endTime = 0;

	// Constructor
	public CalendarEvent()
	{
	}

	public String getTitle()
	{
		return m_title;
	}

	public void setTitle(String title)
	{
		m_title = title;
	}

	public String getDescription()
	{
		return m_description;
	}

	public void setDescription(String description)
	{
		m_description = description;
	}

	public long getStartTime()
	{
		return m_startTime;
	}

	public void setStartTime(long startTime)
	{
		m_startTime = startTime;
	}

	public long getEndTime()
	{
		return m_endTime;
	}

	public void setEndTime(long endTime)
	{
		m_endTime = endTime;
	}
}
