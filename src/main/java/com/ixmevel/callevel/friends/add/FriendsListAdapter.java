/*
 * Drives an expandable list of one or two groups: an optional Facebook-connect group and a group
 * of all friends. Their positions are kept in connectToFacebookIndex and allFriendsIndex. The
 * group view is either a social network cell or a header that shows the friend count and keeps the
 * group expanded. Each child view is a friend cell whose checked state comes from the shared
 * FriendRequestQueue. Tapping a friend toggles the cell, queues or dequeues that friend and
 * records where it sits in the unfiltered list. FriendFilter swaps the all-friends group for the
 * matching friends and then passes that recorded position to the listener.
 */
package com.ixmevel.callevel.friends.add;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.SocialNetworkCell;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.util.ImageUtils;
import com.ixmevel.callevel.web.cache.ImageCache;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendsListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, Filterable {
	protected final Activity activity;
	private CalleVelUsersListListener calleVelUsersListListener;
	/**
	 * Starts true to match the constructor, which puts any Facebook group at index 0.
	 * moveFacebookCell compares against it, so asking twice for the same placement does nothing
	 * the second time.
	 */
	private boolean facebookCellAtTop = true; //used to keep track if we've moved the facebook cell from the top of the list
	/**
	 * Holds the group and child position of the last toggled friend, and -1 in either means there
	 * is none. Once a filter has run, the child position refers to the unfiltered snapshot rather
	 * than the visible rows.
	 */
	private int lastClickedCellGroupPos = -1;
	private int lastClickedCellChildPos = -1;
	
	protected List<List<Friend>> friends; //<List of friends in group, Display order [... connect to facebook?, list of all users]
	protected int connectToFacebookIndex; //-1 means it is not there, 0 means it is at top of list
	protected int allFriendsIndex;
	
	/**
	 * Copied from the all-friends group the first time filtering runs and never rebuilt. Every
	 * later search works on that snapshot, not on the group currently shown.
	 */
	private List<Friend> allFriendsOriginal; //Keeps track of a copy of the original friends list, incase we need to search
	private FriendFilter filter;
	
	private ImageCache imageCache;
	private FacebookClient.FacebookAuthResponse fbAuthResponse;
	private FriendRequestQueue friendRequestQueue;
	
	public interface CalleVelUsersListListener {
		void onFriendSelected();
		void onFilterComplete(int groupPosition, int childPosition);
	}

	public FriendsListAdapter(Activity activity, List<List<Friend>> friendsMap, 
			CalleVelUsersListListener calleVelUsersList, FacebookClient.FacebookAuthResponse authResponse) {
		this.activity = activity;
		this.friends = friendsMap;
		this.calleVelUsersListListener = calleVelUsersList;
		
		this.imageCache = ImageCache.getInstance(activity.getApplicationContext()); 
		this.imageCache.setDefaultImage(activity.getResources().getDrawable(R.drawable.lu_avatar_00)); 
		this.fbAuthResponse = authResponse;
		friendRequestQueue = FriendRequestQueue.getInstance();

		/*
		 * If we have a Facebook option at all, we know we have at least 2 groups, which means
		 * the connect to Facebook group is always index 0 and all friends is always index 1.
		 * If we don't have a Facebook option, we should only have 1 group, which means all friends
		 * is always index 0, and we don't have a connect to Facebook group.
		 */
		if (friends.size() > 1) {
			connectToFacebookIndex = 0;
			allFriendsIndex = 1;
		} else {
			connectToFacebookIndex = -1;
			allFriendsIndex = 0;
		}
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
	public List<Friend> getGroup(int groupPosition) {
		return friends.get(groupPosition);
	}
	@Override
	public Friend getChild(int groupPosition, int childPosition) {
		return getGroup(groupPosition).get(childPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView,
			final ViewGroup parent) {
		View view;
		
		// The Facebook index is -1 when there is no such group, so no real group position can
		// match it.
		if(groupPosition == connectToFacebookIndex){
			// A recycled view is reused only when it already has the right class; otherwise a
			// fresh cell is inflated.
			if ((convertView == null) || !SocialNetworkCell.class.isInstance(convertView)) {
				convertView = activity.getLayoutInflater().inflate(R.layout.social_network_cell_social, parent, false);
			} 
            // The adapter is its own click listener, and onClick tells the two cell kinds apart by
            // their class.
            convertView.setOnClickListener(this);
            view = convertView;
		} else {
            OneLineCellHeaderLeftRightText cellHeader;
            if ((convertView == null) || !OneLineCellHeaderLeftRightText.class.isInstance(convertView)) {
            	cellHeader = (OneLineCellHeaderLeftRightText) activity.getLayoutInflater().inflate(R.layout.one_line_cell_header_left_right_text, parent, false);
            } else {
            	cellHeader = (OneLineCellHeaderLeftRightText) convertView;
            }
            cellHeader.setLeftText(activity.getString(R.string.all));
            cellHeader.setRightText(String.valueOf(getChildrenCount(groupPosition)));
            ((ExpandableListView) parent).expandGroup(groupPosition);
            cellHeader.setClickable(false);
            view = cellHeader;
		}
		
		return view;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		final Friend androidFriend = getChild(groupPosition, childPosition);
		
		// The Friend builds or recycles its own row, and the cast assumes that row is a
		// SingleLineCell.
		SingleLineCell view = (SingleLineCell) androidFriend.getView(activity, convertView, parent);
		final ImageView imageView = view.getLeftIconView();
		// The avatar is loaded through the shared cache, which uses the default image set in the
		// constructor. When the image is ready, it is layered under the friend's overlay.
		imageCache.get(false, imageView, androidFriend.getAvatarURI(), 
        		new ImageCache.ImageCacheListener() {
					@Override public void onImageReady(Drawable image) {
						imageView.setImageDrawable(ImageUtils.createLayeredAvatar(androidFriend.getOverlay(activity), image));
					}
        		});
		
		// Both states are read again on each bind from the friend and the queue, so a recycled or
		// re-filtered row shows the current selection.
		view.swapToggleAndText(androidFriend.isRequestPending());
		view.setChecked(friendRequestQueue.isRequestQueued(androidFriend));
		
        view.setOnClickListener(this);
        // The Friend is stored as the tag so onClick can find it in the group with equals.
        view.setTag(androidFriend);
		return view;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable, so taps reach only the click listener set on each cell in
		// getChildView.
		return false;
	}


	@Override
	public void onClick(View v) {
	    // Tapping the Facebook cell logs a click event, asks FacebookClient for valid friends
	    // permissions and then refreshes the list.
	    if(v instanceof SocialNetworkCell) {
	    	Map<String, String> context = new HashMap<String, String>();
	    	context.put("Source", "Add Friends");
	    	EventLogger.getInstance(activity).logClickEvent("Facebook Connect",
	    			"Friends List", Optional.absent(), 
	    			Optional.of(context), Optional.absent());
            FacebookClient facebookClient = FacebookClient.getInstance(activity);
            facebookClient.ensureValidFriendsPermissions(activity, true, fbAuthResponse);
            notifyDataSetChanged();
	    }
	    else if (v instanceof SingleLineCell) {
			SingleLineCell cell = (SingleLineCell) v;
			// Toggling first means that isChecked below already reports the new state when
			// deciding whether to queue or dequeue.
			cell.toggle();
			
			// find the friend with the same tag, enqueue if checked dequeue if not
			Iterator<Friend> friendsIter = this.friends.get(allFriendsIndex).iterator();

			Friend friend;

			while (friendsIter.hasNext()) {
				friend = friendsIter.next();
				if (friend.equals(cell.getTag())) {
					if (cell.isChecked())
						friendRequestQueue.enqueue(friend);
					else
						friendRequestQueue.dequeue(friend);
					if (this.calleVelUsersListListener != null)
						this.calleVelUsersListListener.onFriendSelected();
					// After a filter, the position is taken from the full snapshot. For example, a
					// friend shown at row 0 of the matches but at index 5 of the snapshot is
					// recorded as 5.
					if(allFriendsOriginal != null) {
						lastClickedCellChildPos = allFriendsOriginal.indexOf(friend);
					} else {
						lastClickedCellChildPos = friends.get(allFriendsIndex).indexOf(friend);
					}
					lastClickedCellGroupPos = allFriendsIndex;
					break;
				}
			}
		}
	}

	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards, so the snapshot and filter state persist
		// across searches.
		if (filter == null) {
			filter = new FriendFilter();
		}
		return filter;
	}
	
	public void resetLastClickedCell() {
		lastClickedCellGroupPos = -1;
		lastClickedCellChildPos = -1;
	}
	
	private boolean isLastClickedCellValid() {
		return lastClickedCellGroupPos != -1 && lastClickedCellChildPos != -1;
	}
	
	/*
	 * Move facebookCell to appropriate position
	 * make sure group ordering is correct
	 */
	public void moveFacebookCell(boolean moveToTop) {
		// Acts only when a Facebook group exists and the requested placement differs. Groups 0 and
		// 1 are swapped and the indices updated to match. For example, moving down gives
		// connectToFacebookIndex 1 and allFriendsIndex 0.
		if(connectToFacebookIndex != -1 && moveToTop != facebookCellAtTop) {
			if(moveToTop) {
				connectToFacebookIndex = 0;
				allFriendsIndex = 1;
			} else {
				connectToFacebookIndex = 1;
				allFriendsIndex = 0;
			}
			List<Friend> tempList = friends.get(0);
			friends.set(0, friends.get(1));
			friends.set(1, tempList);
			facebookCellAtTop = moveToTop;
			notifyDataSetChanged();
		}
	}
	
	private class FriendFilter extends Filter {
		
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            
            //Store copy of original list if it doesn't exist yet
            if(allFriendsOriginal == null) {
            	// Filter runs this method on a worker thread, so only copies are built here, and
            	// the visible group is replaced later in publishResults.
            	allFriendsOriginal = new ArrayList<Friend>(friends.get(allFriendsIndex));
            }
            
            // A null or empty prefix returns a copy of the whole snapshot, which restores the full
            // list.
            if (prefix == null || prefix.length() == 0) {
            	ArrayList<Friend> list = new ArrayList<Friend>(allFriendsOriginal);
                results.values = list;
                results.count = list.size();
            } else {
            	List<Friend> allFriendsList = new ArrayList<Friend>(allFriendsOriginal);
                // Both the prefix and each name are lowercased, so matching ignores case.
                String prefixString = prefix.toString().toLowerCase();
 
                final int count = allFriendsList.size();
                final ArrayList<Friend> friendsSubList = new ArrayList<Friend>();
                 
                for (int i = 0; i < count; i++) {
                    final Friend friend = allFriendsList.get(i);
                    String friendName = friend.toString().toLowerCase();
                     
                    //Split friend's name into words
                    //If ANY of the words start with our search term, add to new friends list
                    if(friendName.startsWith(prefixString)) {
                    	friendsSubList.add(friend);
                    } else {
                    	String[] nameSplit = friendName.split(" ");
        	            for (String aNameSplit : nameSplit) {
        	            	if (aNameSplit.startsWith(prefixString)) {
        	            		friendsSubList.add(friend);
        	            		break;
        	            	}
        	            }
                    }
                }
                
                results.values = friendsSubList;
                results.count = friendsSubList.size();
            }
            return results;
        }
 
        @SuppressWarnings("unchecked")
		@Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
        	List<Friend> friendsSubList = (List<Friend>)results.values;
        	/*
        	 * Friends List has changed, so we need to get a reference to it and save it again
        	 * due to the fact that performFiltering happens on a background thread
        	 */
        	friends.set(allFriendsIndex, friendsSubList);
        	// An empty result invalidates the data set, while any match only notifies that it
        	// changed.
        	if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        	// After each filter, the listener receives the recorded position, which points into
        	// the full snapshot.
        	if(isLastClickedCellValid() && calleVelUsersListListener != null){
           		calleVelUsersListListener.onFilterComplete(lastClickedCellGroupPos, lastClickedCellChildPos);
           	}
        }
    }
	
	
}
