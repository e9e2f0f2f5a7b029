package com.ixmevel.callevel.friends.tab;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixmevel.callevel.pro.exception.InvalidFragmentActivityException;
import com.ixmevel.callevel.base.TabFragment;
import com.ixmevel.callevel.component.TwoLineActionableCellWithIconAction;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.FriendsTask;
import com.ixmevel.callevel.friends.GetFriendlyCalleVelUsersTask;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.PushCalleVelFriendRequest;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Friends tab for users without CalleVel friends. If friends or sent invites turn up, the host
 * swaps in the leaderboard. Otherwise it shows suggested users or the blank slate.
 */
public class NoFriendsFriendsFragment extends BaseFriendsFragment implements AbsListView.OnScrollListener, TabFragment {
	private static final String TAG = "NoFriendsFragment";
	
	// UI
	private LinearLayout layout;
	/**
	 * False after onResume and true while the list is moving. Passed to the image cache for each
	 * row.
	 */
	private Boolean scrolling;
	
	// CalleVel Users
	private Map<Long, Friend> calleVelUsersAdded;
	
	// Image Cache
	private ImageCache imageCache;
	
	// Asynchronous Tasks
	private GetFriendlyCalleVelUsersTask getFriendlyCalleVelUsersTask;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Required because the task callback casts the context to FriendsTabListener.
		if(!(activity instanceof FriendsTabListener)) {
			throw new InvalidFragmentActivityException(activity, FriendsTabListener.class);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// get image cache for fetching avatars
		imageCache = ImageCache.getInstance(getSherlockActivity().getApplicationContext());
		imageCache.setDefaultImage(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar)));
		
		// Keyed by CalleVel id. Holds users already sent a request, so each is requested once per
		// display and their toggle stays checked.
		calleVelUsersAdded = new HashMap<Long, Friend>();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.friends_leaderboard_nofriends_layout, container, false);
		
		layout = (LinearLayout) view;
		layout.findViewById(R.id.friendsBlankSlate).setVisibility(LinearLayout.VISIBLE);
		
		view.findViewById(R.id.addFriendsNoteHeader).setOnClickListener(new HeaderClickListener());
		view.findViewById(R.id.addFriendsNoteSubtext).setOnClickListener(new HeaderClickListener());
		
		return view;
	}
	
	private class HeaderClickListener implements View.OnClickListener {
		public void onClick(View v) {
			InviteFriendsListener inviteFriendsListener = new InviteFriendsListener();
			inviteFriendsListener.onInviteFriends();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		scrolling = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen also cancels the pending lookup and clears added users.
		onHide();
	}
	
	@Override
	public void onDisplay() {
		// obtain friendly CalleVel users asynchronously
		getFriendlyCalleVelUsersTask = new GetFriendlyCalleVelUsersTask(getSherlockActivity(), new FriendsTask.CallbackListener() {
			@Override
			public void doAfterTask(List<Friend> result) {
				// ensure we have a non-null context
				Context context = getSherlockActivity();
				if(context != null) {
					// check if user actually has CalleVel friends
					List<CalleVelFriend> rkFriends = getFriendlyCalleVelUsersTask.getCalleVelFriends();
					List<CalleVelFriend> rkInvites = getFriendlyCalleVelUsersTask.getCalleVelInvitesSent();
					// Either accepted friends or pending sent invites count as having friends.
					if((rkFriends != null && rkFriends.size() > 0) ||
							(rkInvites != null && rkInvites.size() > 0)) {
						// if user has CalleVel friends, remove this tab and display leaderboard, instead
						((FriendsTabListener) context).swapFriendsTabForLeaderboard();
					} else {
						// determine which pane to display based on if friendly CalleVel users were found
						if(getFriendlyCalleVelUsersTask.getFriendlyCalleVelUsers().size() > 0) {
							// found friendly CalleVel users to add, display friend invite pane
							setListAdapter(new FriendlyCalleVelUsersListAdapter(context, result));
							layout.findViewById(R.id.friendsBlankSlate).setVisibility(LinearLayout.GONE);
							layout.findViewById(R.id.addFriendsPage).setVisibility(LinearLayout.VISIBLE);
						} else {
							// no friendly CalleVel users, just fall back to simple find friends layout
							layout.findViewById(R.id.addFriendsPage).setVisibility(LinearLayout.GONE);
							layout.findViewById(R.id.friendsBlankSlate).setVisibility(LinearLayout.VISIBLE);
						}
						
						// handle onboarding flow for missing name
						SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
						String fullName = settings.getString("name", null);
						// A name counts as missing when absent, empty or equal to the placeholder
						// string. The prompt appears whether or not suggestions were found, but
						// not when swapping to the leaderboard.
						if(fullName == null || TextUtils.isEmpty(fullName) || fullName.equals(context.getString(R.string.noNameLeaderboard_someone))) {
							displayEnterNameDialog(null);
						}
					}
				} else {
					// log and skip the results
					Log.d(TAG, "Null context in GetFriendlyCalleVelUsersTask.doAfterTask call. Not processing results...");
				}
			}
		});
		getFriendlyCalleVelUsersTask.execute();
	}
	
	@Override
	public void onHide() {
		// clear all added users
		calleVelUsersAdded.clear();
		
		// cancel friend locate tasks, if still executing
		if(getFriendlyCalleVelUsersTask != null) {
			// false lets a background call already in progress run to completion. The field is
			// nulled so a second onHide does nothing.
			getFriendlyCalleVelUsersTask.cancel(false);
			getFriendlyCalleVelUsersTask = null;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// do nothing
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrolling = false;
			// make sure we are updating the view with images still to be loaded
			((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();
			break;
		default:
			scrolling = true;
			break;
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		Friend friend = (Friend) getListAdapter().getItem(position);
		// Tapping a user already added does nothing. There is no way to undo an add here.
		if(!calleVelUsersAdded.containsKey(friend.getRkId())) {
			TwoLineActionableCellWithIconAction tlacwia = (TwoLineActionableCellWithIconAction) v;
        	// The toggle and map entry are set before the request is sent, and they stay even if
        	// JSON building or the request fails.
        	tlacwia.toggleButton.setChecked(true);
        	calleVelUsersAdded.put(friend.getRkId(), friend);
        	
        	try {
        		JSONObject newFriendObj = friend.serializeToJson();
        		// "2" when the friend has a non-zero Facebook uid, otherwise "4".
        		newFriendObj.put("sourceType", friend.getFbuid() != 0 ? "2" : "4");
        		
        		WebClient webClient = new WebClient(getSherlockActivity().getApplicationContext());
        		// The body is a JSON array holding this single friend. Only success is logged, and
        		// failures are not reported to the user.
        		PushCalleVelFriendRequest request = new PushCalleVelFriendRequest(getSherlockActivity().getApplicationContext(), new JSONArray().put(newFriendObj).toString(), new PushCalleVelFriendRequest.ResponseHandler() {
					@Override
					public void handleResponse(WebServiceResult webServiceResult) {
						if(webServiceResult == WebServiceResult.Success) {
							Log.d(TAG, "Successfully submitted CalleVel user friend requests.");
						}
					}
        		});
        		webClient.post(request);
        	} catch(JSONException e) {
        		Log.e(TAG, "Error generating JSON for CalleVel user selected.");
        	}
		}
	}
	
	private class FriendlyCalleVelUsersListAdapter extends ArrayAdapter<Friend> {
		public FriendlyCalleVelUsersListAdapter(Context context, List<Friend> users) {
            super(context, R.layout.invite_rkuser_list_item, users);
        }
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			Friend friend = getItem(position);
			
			TwoLineActionableCellWithIconAction view = (TwoLineActionableCellWithIconAction) friend.getView(getSherlockActivity(), convertView, parent);
			
			// update view to show number of activities this friend has tracked
			int activityCount = friend.getNumberCalleVelActivities();
			// Only a count of exactly 1 uses the singular string. 0 or 5, for example, go through
			// the plural format with that number.
			if(activityCount == 1) {
				// singular activity tracked
				view.setSecondLineText(R.string.findFriends_activityTracked);	
			} else {
				// plural activities tracked
				view.setSecondLineText(String.format(getString(R.string.findFriends_activitiesTracked), activityCount));
			}
			
			// update toggle button state
			view.toggleButton.setChecked(calleVelUsersAdded.containsKey(friend.getRkId()));
			
			// set the image
			imageCache.get(scrolling, view.iconImageView, friend.getAvatarURI(), null);
			
			return view;
        }
	}
}
