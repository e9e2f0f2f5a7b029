/*
 * Builds the screen for adding Facebook friends. On creation it starts two background downloads.
 * One fetches the user's Facebook friends and asks the CalleVel web service which of them use
 * CalleVel. The other fetches existing CalleVel friends and sent invites, from the server or from
 * FriendsManager if the request fails. A third task waits on a two-count latch until both finish,
 * drops users already linked, and hands two sorted groups to the expandable list adapter. Tapping
 * a group 0 row toggles a pending add, tapping an unchecked group 1 row opens a Facebook app
 * request, and pending adds go out as one batch when the user leaves via Back or the home button.
 */
package com.ixmevel.callevel.friends.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixmevel.callevel.component.OneLineActionableCellWithIconAction;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.TwoLineActionableCellWithIconAction;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.GetFriends;
import com.ixmevel.callevel.web.GetCalleVelUsersFromFacebookFriends;
import com.ixmevel.callevel.web.PushCalleVelFriendRequest;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's Facebook friends in two groups: group 0 holds friends who already use CalleVel
 * and can be added, group 1 holds friends who don't and can be invited through a Facebook app
 * request.
 */
public class AddFacebookFriendsActivity extends AddFriendsActivity {
    public static final String TAG = "AddFacebookFriendsActivity";
	/**
	 * Stored under the "fb" cache subdirectory made in onCreate; retrieveFacebookFriends replaces
	 * it with the raw Graph response whenever that response has a "data" array.
	 */
	private static final String FRIENDS_CACHE_FILENAME = "friends.json";
	
	private WebClient webClient;
	private FacebookClient facebookClient;
	/**
	 * Counted down once by each of the two download tasks. InitializeFriendListsAsyncTask blocks
	 * on it, so it must be created with a count of two before any task runs.
	 */
	private CountDownLatch friendsDownloadedLatch;
	private GetFacebookFriendsAsyncTask getFacebookFriendsAsyncTask;
	private GetCalleVelFriendsAsyncTask getCalleVelFriendsAsyncTask;
	private InitializeFriendListsAsyncTask initializeFriendListsAsyncTask;
	private ImageCache imageCache;
	private File fbFriendsCache;
	/**
	 * Maps Facebook uid to a friend who uses CalleVel. The Facebook task sets it from the web
	 * service, then existing friends and invitees are pruned from it before it becomes group 0.
	 */
	private Map<Long, FacebookFriend> calleVelUsersMap;
	/**
	 * Keyed by CalleVel id (getRkId), unlike the other three maps, which are keyed by Facebook
	 * uid.
	 */
	private Map<Long, FacebookFriend> calleVelUsersToAddMap;
	/**
	 * Facebook friends not found among CalleVel users, keyed by uid; it becomes group 1.
	 */
	private Map<Long, FacebookFriend> nonCalleVelUsersMap;
	/**
	 * Friends whose Facebook app request was confirmed. getChildView checks it so their invite
	 * buttons stay checked when rows are redrawn.
	 */
	private Map<Long, FacebookFriend> nonCalleVelUsersInvitedMap;
	
    /**
     * Expects exactly two groups, in the order built by InitializeFriendListsAsyncTask;
     * getGroupView and onChildClick both rely on group 0 being CalleVel users.
     */
    private class FriendsListAdapter extends BaseExpandableListAdapter {
   		private final List<List<FacebookFriend>> friends;
        
        public FriendsListAdapter(List<List<FacebookFriend>> friendsMap) {
        	this.friends = friendsMap;
        }
        
        @Override
        public int getGroupCount() {
            return friends.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getGroup(groupPosition).size();
        }

        @Override
        public List<FacebookFriend> getGroup(int groupPosition) {
            return friends.get(groupPosition);
        }

        @Override
        public FacebookFriend getChild(int groupPosition, int childPosition) {
            return getGroup(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // All groups share id 0; only child ids, which are Facebook uids, tell rows apart.
            return 0L;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).getFbuid();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Reuses convertView only when it is already a header cell; otherwise a new header is
			// inflated from the layout.
			View groupHeaderView = 
				(convertView != null && OneLineCellHeaderLeftRightText.class.isInstance(convertView)) ? convertView :
					(OneLineCellHeaderLeftRightText) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.date_group_history_list_item, parent, false);
			
			// Any position other than 0 gets the Facebook title. The right text is the group's
			// child count, e.g. "3" for three friends.
			if (groupPosition == 0) {
				((OneLineCellHeaderLeftRightText) groupHeaderView).setLeftText(getString(R.string.findFriends_usingCallevel));
			} else {
				((OneLineCellHeaderLeftRightText) groupHeaderView).setLeftText(getString(R.string.findFriends_facebook));				
			}
			
			((OneLineCellHeaderLeftRightText) groupHeaderView).setRightText(String.valueOf(getChildrenCount(groupPosition)));
			
			((ExpandableListView) parent).expandGroup(groupPosition);
			// The group is expanded each time its header is drawn, so both groups stay open; the
			// header itself is marked not clickable.
			groupHeaderView.setClickable(false);
			
			return groupHeaderView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            FacebookFriend friend = getChild(groupPosition, childPosition);
            LinearLayout childView;
            
            // The row type follows the friend's own flag rather than the group position, and each
            // branch casts getView's result to the matching cell class. The check state comes from
            // the pending-add map (by CalleVel id) or the invited map (by Facebook uid), not from
            // the recycled view.
            if (friend.isCalleVelUser()) {
	        	childView = (TwoLineActionableCellWithIconAction) friend.getView(AddFacebookFriendsActivity.this, convertView, parent);
				imageCache.get(false, ((TwoLineActionableCellWithIconAction) childView).iconImageView, friend.getAvatarURI(), null);

				// The singular string is used only for exactly one activity; 0 or 5 both go
				// through the formatted string, e.g. 5 fills its placeholder with 5.
				int activityCount = friend.getNumberCalleVelActivities();
				if (activityCount == 1) {
					((TwoLineActionableCellWithIconAction) childView).setSecondLineText(R.string.findFriends_activityTracked);
				} else {
					((TwoLineActionableCellWithIconAction) childView).setSecondLineText(String.format(getString(R.string.findFriends_activitiesTracked), activityCount));
				}

				((TwoLineActionableCellWithIconAction) childView).toggleButton.setChecked(calleVelUsersToAddMap.containsKey(friend.getRkId()));
            } else {
            	childView = (OneLineActionableCellWithIconAction) friend.getView(AddFacebookFriendsActivity.this, convertView, parent);
				imageCache.get(false, ((OneLineActionableCellWithIconAction) childView).iconImageView, friend.getAvatarURI(), null);
				((OneLineActionableCellWithIconAction) childView).toggleButton.setChecked(nonCalleVelUsersInvitedMap.containsKey(friend.getFbuid()));
			}
            
            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
	
	/**
	 * Loads the user's existing CalleVel friends and sent invites so they can be left out of the
	 * "add" group.
	 */
	private class GetCalleVelFriendsAsyncTask extends AsyncTask<Void, Void, Void> {
		private List<CalleVelFriend> calleVelFriends;
		private List<CalleVelFriend> calleVelInvitesSent;
		
		public List<CalleVelFriend> getCalleVelFriends() {
			return calleVelFriends;
		}
		
		public List<CalleVelFriend> getCalleVelInvitesSent() {
			return calleVelInvitesSent;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and posts synchronously through webClient. On success
			// the server lists are stored in FriendsManager; otherwise the locally stored lists
			// are used instead.
			FriendsManager friendsManager = FriendsManager.getInstance(getApplicationContext());
			
			GetFriends getFriendsRequest = 
				new GetFriends(AddFacebookFriendsActivity.this, true, false, null);
			
			webClient.post(getFriendsRequest);

			if (getFriendsRequest.getWebServiceResult() == WebServiceResult.Success) {
				calleVelFriends = getFriendsRequest.getReadOnlyFriendList();
				calleVelInvitesSent = getFriendsRequest.getReadOnlyInvitesSentList();
				
				friendsManager.addFriends(calleVelFriends);
				friendsManager.addFriends(calleVelInvitesSent);
			} else {
				calleVelFriends = friendsManager.getFriends();
				calleVelInvitesSent = friendsManager.getFriendInvitees();
			}
			
			// Counted down whether or not the request succeeded, so the list task is not left
			// waiting on this half.
			friendsDownloadedLatch.countDown();
			
			return null;
		}
    }
	
	private class GetFacebookFriendsAsyncTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts with every friend keyed by Facebook uid. generateFacebookFriendsNotUsingCalleVel
		 * removes the CalleVel users from it and then hands this same map over as
		 * nonCalleVelUsersMap.
		 */
		private Map<Long, FacebookFriend> facebookFriends = new HashMap<Long, FacebookFriend>();
		
		@Override
		protected Void doInBackground(Void... params) {
			// The steps must run in this order: the uids from the first step feed the CalleVel
			// lookup, and the split needs both resulting maps.
			retrieveFacebookFriends();
			retrieveFacebookFriendsUsingCalleVel();
			generateFacebookFriendsNotUsingCalleVel();
			
			// Reached only after all three steps, including the blocking web request.
			friendsDownloadedLatch.countDown();
			
			return null;
		}
		
		private void retrieveFacebookFriends() {
			JSONObject response = null;
			// Facebook is queried only when the session is valid; without one, response stays null
			// and no friends are loaded.
			if ((response == null) && facebookClient.isSessionValid()) {
				try {
					Bundle params = new Bundle();
	    			params.putString("fields", "id,name");
					response = facebookClient.request("me/friends", params);
	
					if ((response != null) && response.has("data")) {
						// The cache file is overwritten only when the reply contains a "data"
						// array.
						FileUtils.deleteQuietly(fbFriendsCache);
						FileUtils.write(fbFriendsCache, response.toString());
					}
				} catch (FacebookError e) {
					Log.e(TAG, "Error requesting friends from Facebook.", e);
				} catch (Exception e) {
					Log.e(TAG, "Error requesting friends from Facebook.", e);
				}
			}
			
			if (response != null) {
				try {
					JSONArray jsonArray = response.getJSONArray("data");
					
		            // Null entries are skipped, and entries sharing a uid overwrite one another in
		            // the map, so each uid appears once.
		            for (int i = 0; i < jsonArray.length(); i++) {
		            	if (!jsonArray.isNull(i)) {
		        			final JSONObject jsonObject = jsonArray.getJSONObject(i);
		         
		                	FacebookFriend facebookFriend = new FacebookFriend();
		                	if (jsonObject.has("id")) {
		        				facebookFriend.setFbuid(jsonObject.getLong("id"));
		                	}
		                	if (jsonObject.has("name")) {
		                		facebookFriend.setName(jsonObject.getString("name"));
		                	}
		                	facebookFriends.put(facebookFriend.getFbuid(), facebookFriend);
		            	}
		            }
				} catch (JSONException e) {
					// A parse failure ends the loop early; friends parsed before the bad entry are
					// kept.
					Log.e(TAG, "Error parsing Facebook response to friends request.");
				}
			}
		}
		
		private void retrieveFacebookFriendsUsingCalleVel() {
	    	// All known Facebook uids go in one JSON array; if no friends were loaded, the array
	    	// is empty.
	    	JSONArray fbUids = new JSONArray();	    	
	    	for (long fbuid : facebookFriends.keySet()) {
	    		fbUids.put(fbuid);
	    	}
	    	
	    	GetCalleVelUsersFromFacebookFriends getCalleVelFriendsRequest = 
	    		new GetCalleVelUsersFromFacebookFriends(
	    				AddFacebookFriendsActivity.this.getApplicationContext(), fbUids);
	    	
	    	webClient.post(getCalleVelFriendsRequest);
	    	
	    	// Read straight from the request object after the blocking post; this replaces any
	    	// previous map.
	    	calleVelUsersMap = getCalleVelFriendsRequest.getCalleVelUsers();
		}
		
		private void generateFacebookFriendsNotUsingCalleVel() {
			// Copies the Facebook name onto the CalleVel entry. It then drops that friend from
			// facebookFriends, so each friend shows in only one group.
			for (FacebookFriend calleVelUser : calleVelUsersMap.values()) {
				FacebookFriend masterFriend = 
					facebookFriends.get(calleVelUser.getFbuid());
				if (masterFriend != null) {
					calleVelUser.setName(masterFriend.getName());
					facebookFriends.remove(calleVelUser.getFbuid());
				}
			}
			
			// This assigns the same map object, not a copy, so group 1 is built from exactly what
			// remains after the removals above.
			nonCalleVelUsersMap = facebookFriends;
		}
	}
	
	private class InitializeFriendListsAsyncTask extends AsyncTask<Void, Void, List<List<FacebookFriend>>> {
		/**
		 * Created in onPreExecute. onPostExecute sets the adapter only while it is non-null, then
		 * clears it.
		 */
		private ProgressDialog initializingListsDialog;

		@Override
		protected void onPreExecute() {
    		if (initializingListsDialog == null) {
    			initializingListsDialog = new ProgressDialog(AddFacebookFriendsActivity.this);
    			initializingListsDialog.setMessage(getString(R.string.global_loading));
    			// The cancel button stops all three tasks, closes the dialog and finishes with
    			// RESULT_CANCELED, passing back the launching intent.
    			initializingListsDialog.setButton(getString(R.string.global_button_cancel), 
            		new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
	    					getFacebookFriendsAsyncTask.cancel(true);
	    					getCalleVelFriendsAsyncTask.cancel(true);
	    					// cancel(true) may interrupt this task while it waits on the latch,
	    					// which sends doInBackground down its InterruptedException path.
	    					initializeFriendListsAsyncTask.cancel(true);
    						dialog.cancel();
							setResult(Activity.RESULT_CANCELED, getIntent());
    						finish();
						}
            	});
            	initializingListsDialog.show();
    		}
		}

		@Override
		protected List<List<FacebookFriend>> doInBackground(Void... arg0) {
			try {
				friendsDownloadedLatch.await();
			} catch (InterruptedException e) {
				Log.w(TAG, "Latch interrupted.");
				// A null result stands for "interrupted". Once a task is cancelled, AsyncTask
				// calls onCancelled instead of onPostExecute.
				return null;
			}

			// Removes CalleVel users who are already friends or already invited, matched by
			// Facebook uid.
			for (CalleVelFriend calleVelFriend : getCalleVelFriendsAsyncTask.getCalleVelFriends()) {
				// Example: if an existing CalleVel friend has uid 42 and group 0 holds uid 42,
				// that entry is removed; friends whose uid isn't in the map change nothing.
				if (calleVelUsersMap.containsKey(calleVelFriend.getFbuid())) {
					calleVelUsersMap.remove(calleVelFriend.getFbuid());
				}
			}
		
			for (CalleVelFriend calleVelInvitee : getCalleVelFriendsAsyncTask.getCalleVelInvitesSent()) {
				if (calleVelUsersMap.containsKey(calleVelInvitee.getFbuid())) {
					calleVelUsersMap.remove(calleVelInvitee.getFbuid());
				}
			}

			// Group 0 is CalleVel users and group 1 is the rest, each sorted by FacebookFriend's
			// natural order.
			List<List<FacebookFriend>> friendsList = new ArrayList<List<FacebookFriend>>();
			// Collections.sort needs FacebookFriend to be Comparable. The lists are fresh copies
			// of the map values, so sorting leaves the maps untouched.
			List<FacebookFriend> calleVelUsersList = new ArrayList<FacebookFriend>(calleVelUsersMap.values());
			Collections.sort(calleVelUsersList);
			friendsList.add(calleVelUsersList);
			List<FacebookFriend> nonCalleVelUsersList = new ArrayList<FacebookFriend>(nonCalleVelUsersMap.values());
			Collections.sort(nonCalleVelUsersList);
			friendsList.add(nonCalleVelUsersList);
			return friendsList;
		}
		
		@Override
		protected void onPostExecute(List<List<FacebookFriend>> friendMap) {
			if (initializingListsDialog != null) {
				// The dialog is closed before the adapter is set; if the dialog was already
				// cleared, no adapter is set at all.
				initializingListsDialog.cancel();
				initializingListsDialog = null;
				setListAdapter(new FriendsListAdapter(friendMap));
			}
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// fbFriendsCache below lives in the "fb" subdirectory, which must exist before the
		// Facebook task writes to it.
		createCacheDir("fb");
		createCacheDir("rk");
		

		imageCache = ImageCache.getInstance(getApplicationContext());
		// The image cache shows this default avatar drawable.
		imageCache.setDefaultImage(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar)));
		
		fbFriendsCache = new File(this.getCacheDir().getPath() + File.separator + "fb" + File.separator + FRIENDS_CACHE_FILENAME);
		
		// Both selection maps are created before any task starts, because getChildView reads them
		// whenever rows are drawn.
		calleVelUsersToAddMap = new HashMap<Long, FacebookFriend>();
		nonCalleVelUsersInvitedMap = new HashMap<Long, FacebookFriend>();
		listView = getExpandableListView();
		listView.setGroupIndicator(null);
		webClient = new WebClient(getApplicationContext());
    	facebookClient = FacebookClient.getInstance(getApplicationContext());
		// Released once both the Facebook and the CalleVel friend downloads have finished
		friendsDownloadedLatch = new CountDownLatch(2);
		// The two downloads start before the list task, which touches the shared maps only after
		// the latch opens.
		getFacebookFriendsAsyncTask = new GetFacebookFriendsAsyncTask();
		getFacebookFriendsAsyncTask.execute();
		getCalleVelFriendsAsyncTask = new GetCalleVelFriendsAsyncTask();
		getCalleVelFriendsAsyncTask.execute();
		initializeFriendListsAsyncTask = new InitializeFriendListsAsyncTask();
		initializeFriendListsAsyncTask.execute();
	}



	
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
        	    // Pending adds are sent before finishing, and the item is still passed on to the
        	    // superclass.
        	    processCalleVelUsersToInvite();
        	    finish();
        	    break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
	    // Back does not call super; it sends pending adds and finishes directly.
	    processCalleVelUsersToInvite();
	    finish();
    }
    
    private void processCalleVelUsersToInvite() {
    	// Nothing is sent when no CalleVel user is checked; otherwise all of them go in one
    	// request. A friend whose JSON fails is logged and left out while the rest are still sent.
    	if (calleVelUsersToAddMap.size() > 0) {
			JSONArray calleVelUsersToAdd = new JSONArray();
			
			for (FacebookFriend facebookFriend : calleVelUsersToAddMap.values()) {
				try {
					JSONObject facebookFriendJson = facebookFriend.serializeToJson();
					// The same "sourceType" value is used for the friend request in
					// inviteNonCalleVelUser.
					facebookFriendJson.put("sourceType", "2");
					calleVelUsersToAdd.put(facebookFriendJson);
				} catch(JSONException e) {
					Log.e(TAG, "Error generating Facebook friend JSON object.");
				}
			}
	
			inviteCalleVelUsers(calleVelUsersToAdd);
    	}
    }
    
    
    
    /**
     * The dialog reports through callbacks, and every outcome except a confirmed "request" leaves
     * the button unchecked, so the row can be tapped again.
     */
    private void inviteNonCalleVelUser(final FacebookFriend friend, final ToggleButton button) {
		FacebookClient.getInstance(getApplicationContext()).makeAppRequest(this, 
			getString(R.string.findFriends_youShouldUseCalleVel), 
			(new JSONArray().put(friend.getFbuid())).toString(), new Facebook.DialogListener() {
				public void onCancel() {
					button.setChecked(false);
				}
				public void onComplete(Bundle values) {
		            // The "request" key marks a sent app request; without it, the result is
		            // treated as failure.
		            if (values.containsKey("request")) {
		    			// After Facebook confirms, a CalleVel friend request is also pushed for
		    			// this friend, with no response handler.
		    			nonCalleVelUsersInvitedMap.put(friend.getFbuid(), friend);
		    			button.setChecked(true);
		            	Log.d(TAG, "Facebook successfully sent app request.");
						try {
			    			// Sends a one-element array holding the friend's JSON with sourceType
			    			// "2". A JSON error skips this push, but the friend stays marked as
			    			// invited.
			    			PushCalleVelFriendRequest pushCalleVelFriendsRequest = new PushCalleVelFriendRequest(
			    					AddFacebookFriendsActivity.this.getApplicationContext(), 
			    					(new JSONArray().put(friend.serializeToJson().put
			    						("sourceType", "2"))).toString(), null);
			    			webClient.post(pushCalleVelFriendsRequest);
						} catch(JSONException e) {
							Log.e(TAG, "Error generated Facebook friend JSON object.");
						}
		            } else {
						button.setChecked(false);
		            	Log.d(TAG, "Facebook failed to send app request.");
		    		}
				}
				public void onError(DialogError e) {
					button.setChecked(false);
				}
				public void onFacebookError(FacebookError e) {
					button.setChecked(false);
				}
        }
		);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, 
		int groupPosition, int childPosition, long id) {
		// The superclass result is ignored; this method always reports the click as handled.
		super.onChildClick(parent, v, groupPosition, childPosition, id);
		
		FacebookFriend facebookFriend = (FacebookFriend) getExpandableListAdapter().getChild(groupPosition, childPosition);

		// Group 0 rows toggle a pending add keyed by CalleVel id, and nothing is sent until the
		// user leaves the screen. The map is updated from the button's state before the toggle, so
		// the two stay in step.
		if (groupPosition == 0) {
			ToggleButton addCalleVelUserToggleButton = ((TwoLineActionableCellWithIconAction) v).toggleButton;
				
			if (addCalleVelUserToggleButton.isChecked()) {
				calleVelUsersToAddMap.remove(facebookFriend.getRkId());
			} else {
				calleVelUsersToAddMap.put(facebookFriend.getRkId(), facebookFriend);
			}
			
			addCalleVelUserToggleButton.toggle();
		} else {
			ToggleButton inviteNonCalleVelUserToggleButton = ((OneLineActionableCellWithIconAction) v).toggleButton;
				
			// Group 1 rows act only when unchecked, so tapping a checked invite does nothing. The
			// button is checked later by the dialog callback, not here.
			if (!inviteNonCalleVelUserToggleButton.isChecked()) {
				inviteNonCalleVelUser(facebookFriend, inviteNonCalleVelUserToggleButton);
			}
		}

        return true;
	}


}
