/*
 * Fetches one page of the user's activity feed from the web service. Each successful response is
 * saved as pretty-printed JSON in the app cache directory, and that copy is read back when the
 * call fails with a connection error. handleSerializedResponse picks either the live or the cached
 * JSON and passes it to the base class. It then turns each entry of the feedItems array into a
 * typed FeedItem through the two deserialize helpers, which share populateCommonFeedItemFields.
 * The handler gets the list plus a flag saying whether it came from the cache. page and
 * feedPageSize are read by getEntityParameters, so setPage must be called before the request is
 * built.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.feed.ActivityCompleteFeedItem;
import com.ixmevel.callevel.feed.FeedItem;
import com.ixmevel.callevel.feed.StatusAlertsFeedItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedItems extends Request {
	
	/**
	 * Only one cache file is kept, whatever the page, so each successful response replaces the
	 * previous one and a connection error on any page restores the last page saved.
	 */
	private static final String CACHED_FILE_NAME = "GetFeedItems.json";
	private static final String TAG = "GetFeedItems";
	private static final String OPERATION_URI = "/deviceApi/getFeedItems";
	/**
	 * These codes are matched against each item's "type" field. Items with other codes are logged
	 * and not deserialized.
	 */
	private static final int FEED_ITEM_ACTIVITY_COMPLETED = 0;
	private static final int FEED_ITEM_STATS_ALERT = 2;
	private static final int FEED_ITEM_BACKGROUND_ACTIVITY = 7;
	private static final int FEED_ITEM_GENERAL_MEASUREMENT = 12;

	private int page;
	private int feedPageSize;
	/**
	 * This is null until a response is handled. It stays null when neither the live nor the cached
	 * response is available.
	 */
	private List<FeedItem> feedItemList;
	
	public interface ResponseHandler extends Request.ResponseHandler
	{
		/**
		 * feedItems may be null, as noted on feedItemList. usingCacheData is true only when the
		 * items were parsed from the cache file.
		 */
		public void handleResponse(WebServiceResult webServiceResult, List<FeedItem> trips, boolean usingCacheData);
    }
	
	public GetFeedItems(Context context, ResponseHandler handler, int feedPageSize)
    {
        super(context, handler);
        this.feedPageSize = feedPageSize;
        // Pages are numbered from 1 here, and the value is sent as the "page" parameter.
        this.page = 1;
    }

	@Override
	public String getOperationUri()
	{
		return OPERATION_URI;
	}
	
	@Override
	public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
	{
		boolean usingCachedData = false;
		// The list is reset before each response so that a failed parse never hands the handler
		// items from an earlier call.
		feedItemList = null;

		// Check to see if we're able to get a response from the web service, reading the 
		// local cache if this isn't possible
		if (WebServiceResult.Success.equals(webServiceResult) && serializedResponse != null) 
		{
			BufferedWriter responseWriter = null;
			
			try 
			{
				File cacheResponseFile = new File(context.getCacheDir(), CACHED_FILE_NAME);
				responseWriter = new BufferedWriter(new FileWriter(cacheResponseFile));
				// toString(4) indents with four spaces and places its line breaks only between
				// JSON tokens, which is why the reader below can join lines without separators.
				responseWriter.write(serializedResponse.toString(4));
			}
			catch (IOException ioException) 
			{
				// A failure to cache is only logged; the live response is still parsed and
				// delivered.
				Log.w(TAG, "Cound not cache response", ioException);
			}
			catch (JSONException e) 
			{
				Log.w(TAG, "Cound not cache response", e);
			}
			finally
			{
				if (responseWriter != null)
				{
					try 
					{
						// flush runs inside its own try so that close still runs if flushing
						// fails.
						try
						{
							responseWriter.flush();
						}
						finally
						{
							responseWriter.close();
						}
					}
					catch (IOException e)
					{
						Log.w(TAG, "Failed to close cache file " + CACHED_FILE_NAME);
					}
				}
			}
		}
		else if (WebServiceResult.ConnectionError.equals(webServiceResult))
		{
			// Only a ConnectionError triggers the cache read. Any other failed result keeps the
			// response exactly as it was passed in.
			File cacheResponseFile = new File(context.getCacheDir(), CACHED_FILE_NAME);
			BufferedReader responseReader = null;
			
			try 
			{
				responseReader = new BufferedReader(new FileReader(cacheResponseFile));
				StringBuffer sb = new StringBuffer();
				String line = null;
				
				while ((line = responseReader.readLine()) != null)
				{
					sb.append(line);
				}
				
				// Replacing the parameter makes the rest of the method, including the base-class
				// call, treat the cached JSON as if it had just arrived.
				serializedResponse = new JSONObject(sb.toString());
				// The flag is set only after parsing succeeds, so a missing or corrupt cache file
				// leaves it false and leaves serializedResponse unchanged.
				usingCachedData = true;
			} 
			catch (FileNotFoundException e) 
			{
				Log.w(TAG, "Cound not read cached response");
			} 
			catch (IOException e) 
			{
				Log.w(TAG, "Cound not read cached response");
			} 
			catch (JSONException e) 
			{
				Log.w(TAG, "Cound not read cached response");
			}
			finally
			{
				if (responseReader != null)
				{
					try 
					{
						responseReader.close();
					} 
					catch (IOException e) 
					{
						Log.w(TAG, "Could not close reponse reader");
					}
				}
			}
		}
		
		super.handleSerializedResponse(webServiceResult, serializedResponse);

		if (serializedResponse != null) {
			
			JSONArray feedItemJsonArray = null;
			
			try 
			{
				// A missing feedItems key is logged and yields an empty list rather than null,
				// because the loop condition tolerates a null array.
				feedItemJsonArray = serializedResponse.getJSONArray("feedItems");
			} 
			catch (JSONException je)
			{
				Log.w(TAG, "Unable to serialized feedItems + " + serializedResponse, je);
			}
			
			feedItemList = new ArrayList<FeedItem>();
			
			// Each entry is parsed in its own try, so one bad entry is skipped while the rest are
			// still read.
			for (int i = 0;feedItemJsonArray != null && i < feedItemJsonArray.length(); i++)
			{
				
				FeedItem feedItem = null;
				
				try 
				{
					JSONObject serializedFeedItem = feedItemJsonArray.getJSONObject(i);
					
					int type = serializedFeedItem.getInt("type");
					
					// For example, an entry with type 2 goes to deserializeStatusAlertFeedItem and
					// is then tagged with type 2. An entry with type 7 matches no case.
					switch (type)
					{
					//Activity Completed feed item
					case FEED_ITEM_ACTIVITY_COMPLETED:
						feedItem = deserializeActivityCompleteFeedItem(serializedFeedItem);						
						break;
						
					//Stats Alert feed item
					case FEED_ITEM_STATS_ALERT:
						feedItem = deserializeStatusAlertFeedItem(serializedFeedItem);
						break;
						
					default:
						Log.w(TAG, "Unknown FeedItem");
						
						break;
					}
					if (null != feedItem) {
						feedItem.setType(type);
					}					
					// For an unknown type, feedItem is still null here and that null is added, so
					// consumers must expect null entries.
					feedItemList.add(feedItem);
				}
				catch (IllegalArgumentException iae) 
				{
					// UUID.fromString throws IllegalArgumentException for a malformed id, and only
					// that entry is dropped.
					Log.w(TAG, "Illegal UUID sting value", iae);
				}
				catch (JSONException je) 
				{
					Log.w(TAG, "Unable t parse JSON string", je);
				}				
			}
		}
							
		// The handler runs for every result, including failures, so it must cope with a null list.
		if (responseHandler != null)
		{
			((ResponseHandler)responseHandler).handleResponse(webServiceResult, feedItemList, usingCachedData);
		}
	}
	
	@Override
	protected Map<String, String> getEntityParameters() throws SerializationException
	{
		Map<String, String> entityParameters = super.getEntityParameters();
				
		entityParameters.put("page", String.valueOf(this.page));
		entityParameters.put("feedPageSize", String.valueOf(this.feedPageSize));
		
		// The request asks only for codes 0 and 2, the two types the switch can deserialize.
		final JSONArray arr = new JSONArray().put(0).put(2);		
		entityParameters.put("feedItemTypes", arr.toString());
		
		entityParameters.put("avatarSize", "SMALL");
		
		return entityParameters;
	}

	/**
	 * The list is wrapped without copying. It needs a handled response first, because the field
	 * starts null and unmodifiableList rejects null.
	 */
	public final List<FeedItem> getFeedItemList()
	{
		return Collections.unmodifiableList(this.feedItemList);
	}
	
	private void populateCommonFeedItemFields(JSONObject serializedFeedItem, FeedItem feedItem) throws JSONException {
		// id and sourceUserId are required: a missing or malformed value throws, and the whole
		// entry is discarded. Every other field is optional.
		UUID feedItemId = UUID.fromString(serializedFeedItem.getString("id"));							
		
		feedItem.setFeedItemId(feedItemId);
		feedItem.setSourceUserId(serializedFeedItem.getLong("sourceUserId"));
		if (serializedFeedItem.has("sourceUserDisplayName")) {
			feedItem.setSourceUserDisplayName(serializedFeedItem.getString("sourceUserDisplayName"));
		}
		if (serializedFeedItem.has("sourceUserAvatarUrl")) {
			feedItem.setSourceUserAvatarUrl(serializedFeedItem.getString("sourceUserAvatarUrl"));
		}

		if (serializedFeedItem.has("posttime")) {
			// posttime is read as milliseconds since the epoch, which is what Date(long) expects.
			feedItem.setPosttime(new Date(serializedFeedItem.getLong("posttime")));
		}
		
		if (serializedFeedItem.has("commentCount")) {
			feedItem.setCommentCount(serializedFeedItem.getInt("commentCount"));
		}
		
		if (serializedFeedItem.has("healthyCount")) {
			feedItem.setHealthyCount(serializedFeedItem.getInt("healthyCount"));
		}
		
		// sourceAppName comes from the same nested data object that the type-specific helpers
		// read.
		if (serializedFeedItem.has("data")) {
			JSONObject data = serializedFeedItem.getJSONObject("data");
			if (null != data && data.has("sourceAppName")) {
		
					feedItem.setSourceAppName(data.getString("sourceAppName"));
			}		
		}
	}
	
	/**
	 * data and its activityType are required, while distance, duration and the class fields are
	 * copied only when present. Common fields are filled last, so an entry with a bad id is still
	 * dropped after its type-specific fields were read.
	 */
	private ActivityCompleteFeedItem deserializeActivityCompleteFeedItem(JSONObject serializedFeedItem) throws JSONException
	{
		//get JSONObject data that we're interested in
		JSONObject dataJson = serializedFeedItem.getJSONObject("data");
		
		//create the feed item based on activity type
		ActivityCompleteFeedItem feedItem = new ActivityCompleteFeedItem(context, dataJson.getInt("activityType"));
		
		if (dataJson.has("distance"))
		{
			double distance = dataJson.getDouble("distance");
			
			feedItem.setDistance(distance);
		}
		
		if (dataJson.has("duration"))
		{
			double duration = dataJson.getDouble("duration");
			
			feedItem.setDuration(duration);
		}
		
		if (dataJson.has("classId"))
		{
			String classId = dataJson.getString("classId");
			
			feedItem.setClassId(classId);
		}
		
		if (dataJson.has("classDayNum"))
		{
			String classDayNum = dataJson.getString("classDayNum");
			
			feedItem.setClassDayNum(classDayNum);
		}
		
		if (dataJson.has("classWeekNum"))
		{
			String classWeekNum = dataJson.getString("classWeekNum");
		
			feedItem.setClassWeekNum(classWeekNum);
		}
		
		if (dataJson.has("className"))
		{
			String className = dataJson.getString("className");
		
			feedItem.setClassName(className);
		}
		
		
		//generate common params
		populateCommonFeedItemFields(serializedFeedItem, feedItem);
		
		return feedItem;
	}
	
	private StatusAlertsFeedItem deserializeStatusAlertFeedItem(JSONObject serializedFeedItem) throws JSONException
	{
		JSONObject dataJson = serializedFeedItem.getJSONObject("data");
		
		// The alerts array is required, so an entry without it is dropped; alerts are kept in
		// array order.
		JSONArray alerts = dataJson.getJSONArray("alerts");
		
		List<String> alertList = new ArrayList<String>();
		
		for (int i = 0; i < alerts.length(); i++)
		{
			String alert = alerts.getString(i);
			alertList.add(alert);
			
		}
				
		StatusAlertsFeedItem feedItem = new StatusAlertsFeedItem(alertList, dataJson.getInt("activityType"));
		//generate common params
		populateCommonFeedItemFields(serializedFeedItem, feedItem);
				
		return feedItem;
	}

	public final int getPage() {
		return page;
	}

	/**
	 * The new page takes effect only on the next request built from this instance; handling a
	 * response never changes it.
	 */
	public final void setPage(int page) {
		this.page = page;
	}
}
