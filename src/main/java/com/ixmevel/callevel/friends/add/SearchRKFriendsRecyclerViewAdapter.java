/*
 * Shows search results as CalleVelFriend rows of a single type, so adapter positions equal list
 * indexes. Binding sets each row's button to pending, already-friends or request, based on the
 * shared FriendRequestQueue and the friend's status. Tapping a request button enqueues the friend
 * in that queue, records them in addedFriends and changes the label to pending. animateTo updates
 * the list in place through removeItem, addItem and moveItem, each of which notifies the
 * RecyclerView.
 */
package com.ixmevel.callevel.friends.add;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.util.ArrayList;

public class SearchRKFriendsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener  {
    private ArrayList<CalleVelFriend> friends = new ArrayList<>();
    /**
     * Collects the friends this adapter has enqueued through button taps, at most once each,
     * because of the guard in onClick.
     */
    private ArrayList<CalleVelFriend> addedFriends  = new ArrayList<>();
    private Context context;
    private final ImageCache imageCache;
    private final FriendRequestQueue friendRequestQueue;

    private static class RKFriendViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView profileImage;
        public TextView leftText;
        public Button rightButton;
        public ImageView overlayImage;

        public RKFriendViewHolder(View view) {
            super(view);
            this.view = view;
            profileImage = (ImageView) view.findViewById(R.id.find_friends_left_thumb);
            leftText = (TextView) view.findViewById(R.id.find_friends_left_text);
            rightButton = (Button) view.findViewById(R.id.find_friends_right_button);
            overlayImage = (ImageView) view.findViewById(R.id.find_friends_overlay);
        }
    }

    /**
     * The list starts empty, so rows appear only through animateTo or addItem.
     */
    public SearchRKFriendsRecyclerViewAdapter(Context context) {
        this.context = context;
        imageCache = ImageCache.getInstance(context.getApplicationContext());
        friendRequestQueue = FriendRequestQueue.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same friend cell layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_friends_cell, parent, false);
        return new RKFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RKFriendViewHolder rkFriendViewHolder = (RKFriendViewHolder) holder;
        final CalleVelFriend friend = friends.get(position);
        rkFriendViewHolder.leftText.setText(friend.getName());

        final ImageView profileImage = rkFriendViewHolder.profileImage;
        final ImageView overlayImage = rkFriendViewHolder.overlayImage;

        imageCache.get(false, profileImage, friend.getAvatarURI(), new ImageCache.ImageCacheListener() {
            @Override
            public void onImageReady(Drawable image) {
                profileImage.setImageDrawable(image);
                overlayImage.setImageDrawable(friend.getOverlay(context));
            }
        });

        // The checks run in order: queued or pending first, then COMPLETE, then everyone else gets
        // a tappable request button.
        if (friendRequestQueue.isRequestQueued(friend) || friend.isRequestPending() || friend.getStatus() == SocialNetworkStatus.REQUEST_PENDING) {
            // Friend is requesting or has been requested
            rkFriendViewHolder.rightButton.setText(R.string.friend_request_pending);
            rkFriendViewHolder.rightButton.setClickable(false);

        } else if (friend.getStatus() == SocialNetworkStatus.COMPLETE) {
            // This friend is a friend already
            rkFriendViewHolder.rightButton.setText(R.string.RKAlreadyFriend);
            rkFriendViewHolder.rightButton.setClickable(false);
        } else {
            // This is a requestable friend
            rkFriendViewHolder.rightButton.setText(R.string.friend_request);
            // Only requestable rows get this adapter as their click listener.
            rkFriendViewHolder.rightButton.setOnClickListener(this);
        }
        // onClick reads this tag through the button's parent, so it must sit on the row's root
        // view.
        rkFriendViewHolder.view.setTag(friend);

    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onClick(View view) {
        // This assumes the tapped button's direct parent is the tagged row root.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        CalleVelFriend friend = (CalleVelFriend) viewGroup.getTag();

        Button button = (Button) view;
        // The guard keeps the same friend from being enqueued or recorded twice; the label and
        // clickability below are updated either way.
        if (!friendRequestQueue.isRequestQueued(friend) && !friend.isRequestPending()) {
            friendRequestQueue.enqueue(friend);
            addedFriends.add(friend);
        }

        String addInProgressText = button.getResources().getString(R.string.friend_request_pending);
        RKAnimUtils.fadeTextViewTextChange(button, addInProgressText);
        button.setClickable(false);
    }

    /**
     * Walking backwards means each removal shifts only entries that have already been checked.
     */
    private void applyAndAnimateRemovals(ArrayList<CalleVelFriend> newFriends) {
        for (int i = friends.size() - 1; i >= 0; i--) {
            final CalleVelFriend model = friends.get(i);
            if (!newFriends.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(ArrayList<CalleVelFriend> newFriends) {
        for (int i = 0, count = newFriends.size(); i < count; i++) {
            final CalleVelFriend model = newFriends.get(i);
            if (!friends.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * fromPosition is looked up again on every pass because each earlier move changes the list's
     * indexes.
     */
    private void applyAndAnimateMovedItems(ArrayList<CalleVelFriend> newFriends) {
        for (int toPosition = newFriends.size() - 1; toPosition >= 0; toPosition--) {
            final CalleVelFriend model = newFriends.get(toPosition);
            final int fromPosition = friends.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * With no fixed rows, a list index is also the adapter position, so it is passed to the
     * notification unchanged.
     */
    public void removeItem(int position) {
        friends.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(int position, CalleVelFriend model) {
        friends.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final CalleVelFriend model = friends.remove(fromPosition);
        friends.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removals run first, so the addition and move passes can use indexes from the new list.
     */
    public void animateTo(ArrayList<CalleVelFriend> newFriends) {
        applyAndAnimateRemovals(newFriends);
        applyAndAnimateAdditions(newFriends);
        applyAndAnimateMovedItems(newFriends);
    }
}
