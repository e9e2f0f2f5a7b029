/*
 * Builds a feed request for the device API and turns its JSON reply into typed feed items.
 * getEntityParameters adds a country code, an optional last post time and the accepted item types
 * to the inherited parameters. handleSerializedResponse then fills feedItems, endOfFeed and
 * refreshInterval, which the getters expose. Each item is read through Gson and built as the
 * subclass for its numeric type, and the six types requested are the six the switch handles.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.model.feed.ActivityFeedItem;
import com.ixmevel.callevel.model.feed.AdvertisementFeedItem;
import com.ixmevel.callevel.model.feed.ChallengeCreatedFeedItem;
import com.ixmevel.callevel.model.feed.FeedItem;
import com.ixmevel.callevel.model.feed.FeedItemType;
import com.ixmevel.callevel.model.feed.FriendAcceptFeedItem;
import com.ixmevel.callevel.model.feed.FriendJoinedChallengeFeedItem;
import com.ixmevel.callevel.model.feed.WebFeedItem;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.util.I18NUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the client side request and response contracts for the feed
 * 
 */
public class GetFeed extends Request {
	private static final String TAG = "GetFeed";

	private static final String OPERATION_URI = "/deviceApi/getFeedItems";

	/**
	 * When this is null, no lastPostTime parameter is sent.
	 */
	private final Date lastFeedItemDate;

	public ArrayList<FeedItem> getFeedItems() {
		return feedItems;
	}

	public boolean isEndOfFeed() {
		return endOfFeed;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * These three keep their defaults (null, false, 0) until handleSerializedResponse runs.
	 */
	private ArrayList<FeedItem> feedItems;
	private boolean endOfFeed;
	private int refreshInterval;

	/**
	 * If the last feed item date is not null, it is sent as the last post
	 * time of the request.
	 * **/
	public GetFeed(final Context context, final Date lastFeedItemDate) {
		super(context);
		this.lastFeedItemDate = lastFeedItemDate;
	}

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	protected Map<String, String> getEntityParameters()
			throws SerializationException {
		final Map<String, String> parameters = super.getEntityParameters();
		String countryCode = I18NUtils.getIsoCountryCode(this.context);
		if (!countryCode.isEmpty()) {
			parameters.put("countryCode", countryCode);
		}
		if (lastFeedItemDate != null) {
			// The time is sent as epoch milliseconds in decimal, so a Date at 1500 ms becomes
			// "1500".
			parameters.put("lastPostTime", Long.valueOf(lastFeedItemDate.getTime()).toString());
		}
		// A type added here without a matching case in deserializeFeedItems would be returned by
		// the server but then dropped.
		JSONArray feedItemTypes = new JSONArray();
		feedItemTypes.put(FeedItemType.ACTIVITY_COMPLETED.getPersistenceValue());
		feedItemTypes.put(FeedItemType.FRIEND_CONFIRMED.getPersistenceValue());
		feedItemTypes.put(FeedItemType.BLOG_POST.getPersistenceValue());
		feedItemTypes.put(FeedItemType.ADVERTISEMENT.getPersistenceValue());
		feedItemTypes.put(FeedItemType.FRIEND_CHALLENGE.getPersistenceValue());
		feedItemTypes.put(FeedItemType.CHALLENGE_AVAILABLE.getPersistenceValue());
		parameters.put("feedItemTypes", feedItemTypes.toString());
		return parameters;
	}

	@Override
	public void handleSerializedResponse(WebServiceResult result,
			JSONObject serializedResponse) {
		super.handleSerializedResponse(result, serializedResponse);
		// The list is reset before the checks, so a failed or empty response leaves an empty list
		// rather than the items from an earlier call.
		feedItems = new ArrayList<FeedItem>();
		if ((result == WebServiceResult.Success)
				&& (serializedResponse != null)) {
			try {
				// The org.json value is converted to text and re-parsed with Gson because the item
				// constructors take Gson objects. A missing feedItems key throws JSONException and
				// leaves the list empty.
				JsonArray jitemsArr = new JsonParser().parse(serializedResponse.get("feedItems").toString()).getAsJsonArray();
				feedItems = deserializeFeedItems(jitemsArr); 
				// These reads come after feedItems is assigned, so a missing flag or interval
				// keeps the parsed items but leaves the earlier values in place.
				endOfFeed = serializedResponse.getBoolean("endOfFeed");
				refreshInterval = serializedResponse.getInt("minRefreshInterval");
				// Only an exact 0 is replaced; any other value is kept as the server sent it.
				if (refreshInterval == 0) {
					refreshInterval = 10;
				}
				// The last pull time is recorded only when every field above was read without
				// error.
				RKPreferenceManager.getInstance(context).setLastFeedPull(new Date());

			} catch (JSONException e) {
				LogUtil.e(TAG, "Unable to deserialize response", e);
			}
		}
	}

	protected ArrayList<FeedItem> deserializeFeedItems(
			final JsonArray serializedFeedItems) {
		final ArrayList<FeedItem> feedItems = new ArrayList<FeedItem>();
		for (int i = 0; i < serializedFeedItems.size(); i++) {
			final JsonObject serializedFeedItem = serializedFeedItems.get(i).getAsJsonObject();
			FeedItem feedItem = null;

			try {
				// An IllegalArgumentException from mapping the type or building the item skips
				// only that entry, and the remaining items are still read.
				final FeedItemType feedItemType = FeedItemType.valueOf(serializedFeedItem.get("type").getAsInt());
				switch (feedItemType) {
				case ACTIVITY_COMPLETED:
					feedItem = new ActivityFeedItem(serializedFeedItem);
					break;
				case FRIEND_CONFIRMED:
					feedItem = new FriendAcceptFeedItem(serializedFeedItem);
					break;
				case BLOG_POST:
					feedItem = new WebFeedItem(serializedFeedItem);
					break;
				case ADVERTISEMENT:
					feedItem = new AdvertisementFeedItem(serializedFeedItem);
					break;
				case FRIEND_CHALLENGE:
					feedItem = new FriendJoinedChallengeFeedItem(serializedFeedItem);
					break;
				case CHALLENGE_AVAILABLE:
					feedItem = new ChallengeCreatedFeedItem(serializedFeedItem);
					break;
				// Any other type leaves feedItem null, so the entry is left out without an error.
				default:
					break;
				}
				if (feedItem != null) {
					feedItems.add(feedItem);
				}
			} catch (IllegalArgumentException e) {
				// Items that cannot be read are skipped.
			}
		}
		return feedItems;
	}
}
