package org.qtproject.welvovio;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that return file paths from the external MediaStore, newest first. When a query
 * throws a RuntimeException, the paths collected so far are returned.
 */
public class AndroidMediaClient {

	/**
	 * Get all the images in the external content provider
	 * @param context
	 * @return
	 */
	public static String[] getImages(Context context) {
		
		List<String> images = new ArrayList<String>();
		try
		{
			// Query and projection strings
			Uri query =	MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { MediaStore.Images.ImageColumns.DATA,
									MediaStore.Images.ImageColumns.DATE_MODIFIED,
									MediaStore.Images.ImageColumns.MIME_TYPE };
			
			// Only these MIME types are returned; images of any other type are left out.
			String selection = MediaStore.Images.ImageColumns.MIME_TYPE + " == 'image/gif' OR ";
			selection += MediaStore.Images.ImageColumns.MIME_TYPE + " == 'image/jpeg' OR ";
			selection += MediaStore.Images.ImageColumns.MIME_TYPE + " == 'image/png'";		
			
			// Perform the query to the external media content provider and iterate through every result
			ContentResolver cr = context.getContentResolver();
			// Rows are sorted ascending by modification time, so walking back from the last row
			// yields the newest first.
			Cursor cursor = cr.query(query, projection, selection, null, MediaStore.Images.ImageColumns.DATE_MODIFIED);
			// moveToLast is false on an empty result, so the do-while body never runs with no
			// rows.
			if (cursor.moveToLast()) 
			{
		        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
		        do
		        	images.add(cursor.getString(dataIndex));
		        while(cursor.moveToPrevious());
			}
			cursor.close();
		}
		catch(RuntimeException e) 
		{
			e.printStackTrace();
		}

		return images.toArray(new String[]{});
	}
	
	/**
	 * Get all the video files in the external content provider
	 * @param context
	 * @return
	 */
	public static String[] getVideos(Context context) {
		
		List<String> videos = new ArrayList<String>();
		try
		{			
			// Query and projection strings
			Uri query =	MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			String[] projection = { MediaStore.Video.VideoColumns.DATA,
									MediaStore.Video.VideoColumns.DATE_MODIFIED,
									MediaStore.Video.VideoColumns.MIME_TYPE };
			
			String selection = MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/mp4' OR ";
			selection += MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/3gp' OR ";
			selection += MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/3gpp' OR ";
			selection += MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/avi' OR ";
			selection += MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/mpeg'OR ";
			selection += MediaStore.Video.VideoColumns.MIME_TYPE + " == 'video/quicktime'";			
				
			// Perform the query to the external media content provider and iterate through every result
			ContentResolver cr = context.getContentResolver();
			// The sort and backward walk give the same newest-first order as getImages.
			Cursor cursor = cr.query(query, projection, selection, null, MediaStore.Video.VideoColumns.DATE_MODIFIED);
			if (cursor.moveToLast()) 
			{
		        int dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
		        do
		        	videos.add(cursor.getString(dataIndex));
		        while(cursor.moveToPrevious());
			}
			cursor.close();
		}
		catch(RuntimeException e) 
		{
			e.printStackTrace();
		}

		return videos.toArray(new String[]{});
	}
}
