/*
 * Shows a paged social feed in a list, loading pages of FEED_ITEMS_PER_PAGE items through
 * GetFeedItems posted on a WebClient. onResume requests page 1 whenever the list is empty, and
 * because onPause empties it, each return to the screen reloads from the start. handleResponse
 * appends results on the UI thread and clears the loading flag. When scrolling stops at the end of
 * the list, onScrollStateChanged asks for the next page. FeedItemListAdapter binds each FeedItem
 * to a recycled row and opens CommentsActivity from the row's comment view. The loading and
 * lastPageLoaded flags keep scrolling from re-requesting a page in flight and stop paging after a
 * short page.
 */
package com.ixmevel.callevel.feed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.GetFeedItems;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FeedActivity extends BaseListActivity implements GetFeedItems.ResponseHandler, AbsListView.OnScrollListener {	
	private final static int FEED_ITEMS_PER_PAGE = 10;
	private final static String TAG = "FeedActivity";
	
	/**
	 * Backing list shared with the adapter; handleResponse changes it and then notifies the
	 * adapter, so it must only be changed on the UI thread.
	 */
	private List<FeedItem> feedItemList;
	private Bitmap defaultAvatar;
    private ImageCache imageCache;
	/**
	 * Last positions reported by onScroll, kept here because onScrollStateChanged receives none.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	private View historyViewFooter;
    private WebClient webClient;
    private GetFeedItems request;
	private FeedItemListAdapter adapter;
	/**
	 * True while a page request is outstanding; scroll-triggered loads are skipped until
	 * handleResponse clears it.
	 */
	private boolean loading;
	/**
	 * Set once a page returns fewer than FEED_ITEMS_PER_PAGE items, ending scroll paging until
	 * onResume resets it.
	 */
	private boolean lastPageLoaded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed);
		
		webClient = new WebClient(getApplicationContext());
		request = new GetFeedItems(getApplicationContext(), this, FEED_ITEMS_PER_PAGE);
		
		ListView listView = getListView();
		listView.setOnScrollListener(this);
		listView.setItemsCanFocus(true);
		// The progress footer counts as a row, so totalItemCount seen by onScroll includes it.
		listView.addFooterView(getLayoutInflater().inflate(R.layout.list_view_progress_footer_light, null));
		historyViewFooter = findViewById(R.id.history_view_footer);
		
		feedItemList = new ArrayList<FeedItem>();
		adapter = new FeedItemListAdapter(this, feedItemList);
		setListAdapter(adapter);
		
		// setup imageCache and default avatar bitmap
		imageCache = ImageCache.getInstance(this);
		defaultAvatar = BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		setSupportProgressBarIndeterminateVisibility(true);
		
		// Only an empty list triggers page 1; onPause clears it, so this runs after onCreate and
		// after every return to the screen.
		if(feedItemList.isEmpty()) {
	        lastPageLoaded = false;
	        loading = true;
	        this.request.setPage(1);
	        this.webClient.post(this.request);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        
        // Dropping the items here makes onResume fetch a fresh first page.
        feedItemList.clear();
        ((FeedItemListAdapter) getListAdapter()).notifyDataSetChanged();
    }
	
	@Override
	public void handleResponse(final WebServiceResult webServiceResult, final List<FeedItem> feedItemList, final boolean usingCache) {
		if(feedItemList != null && !feedItemList.isEmpty()) {
			runOnUiThread(new Runnable() {
                public void run() {
                	// A cached result fills only an empty list, while a live result is always
                	// appended; a cached page arriving after items exist adds nothing but still
                	// clears loading below.
                	if(FeedActivity.this.feedItemList.isEmpty() || !usingCache) {
                		FeedActivity.this.feedItemList.addAll(feedItemList);
                	}
                	// A short page marks the end: with 10 per page, a reply of 7 items sets
                	// lastPageLoaded, while a full 10 leaves paging open.
                	if(feedItemList.size() < FEED_ITEMS_PER_PAGE) {
                		lastPageLoaded = true;
                	}
                	loading = false;
                	historyViewFooter.setVisibility(View.GONE);
                	setSupportProgressBarIndeterminateVisibility(false);
                	((FeedItemListAdapter) getListAdapter()).notifyDataSetChanged();
                }
            });
		} else {
			// Null or empty reply: loading clears so a later scroll can retry, lastPageLoaded
			// stays as it was, and a toast reports the failure.
			runOnUiThread(new Runnable() {
                public void run() {
                	loading = false;
                	historyViewFooter.setVisibility(View.GONE);
                	setSupportProgressBarIndeterminateVisibility(false);
                	Toast.makeText(FeedActivity.this, "Could not load feed", Toast.LENGTH_LONG).show();                	
                }
            });
		}
	}
	
	private class FeedItemListAdapter extends ArrayAdapter<FeedItem> {
		public FeedItemListAdapter(Context context, List<FeedItem> objects) {
			super(context, R.layout.feed_item_layout, objects);
		}

		/**
		 * Reuses convertView and its ViewWrapper tag when given, inflating and caching child views
		 * only for new rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewWrapper viewWrapper;
			if (convertView == null) {
				LayoutInflater layoutInflater = getLayoutInflater();
				view = layoutInflater.inflate(R.layout.feed_item_layout, parent, false);
				viewWrapper = new ViewWrapper();
				view.setTag(viewWrapper);
				viewWrapper.userName = ((TextView) view.findViewById(R.id.userName));
				viewWrapper.avatar = ((ImageView) view.findViewById(R.id.avatar));
				viewWrapper.feedItemId = ((TextView) view.findViewById(R.id.feedItemId));
				viewWrapper.commentText = view.findViewById(R.id.commentTextView);
				viewWrapper.headline = ((TextView) view.findViewById(R.id.headline));
				viewWrapper.subText = ((TextView) view.findViewById(R.id.subText));
				viewWrapper.healthyCount = ((TextView) view.findViewById(R.id.healthyCount));				
				viewWrapper.commentCount = ((TextView) view.findViewById(R.id.commentCount));
				viewWrapper.postTime = ((TextView) view.findViewById(R.id.postTime));
			} else {
				view = convertView;
				viewWrapper = (ViewWrapper) view.getTag();
			}

			final FeedItem feedItem = getItem(position);
			viewWrapper.userName.setText(feedItem.getSourceUserDisplayName());
			// A new listener on each bind captures this row's item, so a recycled row never opens
			// the comments of the item it showed before.
			viewWrapper.commentText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FeedActivity.this, CommentsActivity.class);
					intent.putExtra("feedItemId", feedItem.getFeedItemId().toString());
					intent.putExtra("feedItemSourceUserAvatarURL", feedItem.getSourceUserAvatarUrl());
					intent.putExtra("feedItemSourceUserDisplayName", feedItem.getSourceUserDisplayName());
					intent.putExtra("feedItemHeadline", feedItem.getHeadline());
					intent.putExtra("feedItemSubText", feedItem.getSubText());
					startActivity(intent);
				}
			});
			
			// Reset to the default avatar on every bind, since a recycled row would otherwise keep
			// the previous item's image.
			viewWrapper.avatar.setImageDrawable(new BitmapDrawable(defaultAvatar));
			
			URL avatarURL = null;
			try {
				avatarURL = new URL(feedItem.getSourceUserAvatarUrl());
			} catch (MalformedURLException e) {
				// A null or malformed avatar URL is logged and the row keeps the default avatar.
				Log.w(TAG, "Could not process url", e);
			}

			if(avatarURL != null) {
				ImageView avatarImageView = viewWrapper.avatar;
			}
			
			viewWrapper.headline.setText(feedItem.getHeadline());						

			String subText = feedItem.getSubText();
			// Only null hides the subtext; an empty string keeps the view visible with no text.
			if(subText == null) {
				viewWrapper.subText.setVisibility(View.GONE);
			} else {
				viewWrapper.subText.setVisibility(View.VISIBLE);
				viewWrapper.subText.setText(subText);
			}
			
			String postTime = RKDisplayUtils.prettyDate(feedItem.getPosttime());
			// Appends " with <app name>." to the prettified time only when the item names a source
			// app.
			if(feedItem.getSourceAppName() != null) {
				postTime += " with " + feedItem.getSourceAppName() + ".";				
			}
			viewWrapper.postTime.setText(postTime);
			
			int commentCount = feedItem.getCommentCount();
			int healthyCount = feedItem.getHealthyCount();
			
			// Counts start at -1 in FeedItem, so testing above zero hides both unset and zero
			// counts.
			if(healthyCount > 0) {
				viewWrapper.healthyCount.setVisibility(View.VISIBLE);
				viewWrapper.healthyCount.setText(String.valueOf(healthyCount));
			} else {
				viewWrapper.healthyCount.setVisibility(View.GONE);
			}
			
			if(commentCount > 0) {
				viewWrapper.commentCount.setVisibility(View.VISIBLE);
				viewWrapper.commentCount.setText(String.valueOf(feedItem.getCommentCount()));
			} else {
				viewWrapper.commentCount.setVisibility(View.GONE);
			}
			
			return view;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is SCROLL_STATE_IDLE; a load starts only when scrolling stops with the
		// last row, footer included, in view. Example: 20 items plus the footer give a total of
		// 21, and first 15 with 6 visible reaches 21.
		if(scrollState == 0 && !loading && !lastPageLoaded && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			loading = true;
			historyViewFooter.setVisibility(View.VISIBLE);
			// Page number follows from the items held: 20 items give 20 / 10 + 1 = 3, integer
			// division dropping any partial page.
			int page = (feedItemList.size() / FEED_ITEMS_PER_PAGE) + 1;
			request.setPage(page);
	        webClient.post(request);
		}
	}

	/**
	 * Holds a row's child views on its tag so binding skips repeated findViewById lookups.
	 */
	private static class ViewWrapper {
		TextView userName;
		ImageView avatar;
		TextView feedItemId;
		View commentText;
		TextView headline;
		TextView healthyCount;
		TextView subText;
		TextView commentCount;
		TextView postTime;
	}	
}
