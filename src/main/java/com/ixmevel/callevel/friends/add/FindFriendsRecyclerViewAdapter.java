/*
 * Shows people the user can add as friends, below up to three fixed rows: an optional Facebook
 * upsell row, a search row that exists only when invites are off, and a header that shows the
 * friend count. setupFixedCells and removeFacebookUpsell record where each fixed row sits, and
 * getItemViewType maps each position to a view type by comparing it with those indexes.
 * getFriendsIndex and getAbsoluteIndex convert between adapter positions and friend-list indexes
 * by counting the fixed rows in front. Binding picks each friend row's button label from the
 * shared request queue and the friend's status, and onClick reads the friend back from the row's
 * tag and reports it to the FindFriendsClickListener. animateTo brings the list to a new set of
 * friends in place, with a notification for each item.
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
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.SocialNetworkCell;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.util.ArrayList;

public class FindFriendsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this with the caller's own list, not a copy, so removeItem, addItem
     * and moveItem change the caller's list too.
     */
    private ArrayList<Friend> friends = new ArrayList<>();
    /**
     * These defaults are overwritten by setupFixedCells in the constructor; -1 in any of the three
     * indexes means that row is absent.
     */
    private int searchRkCellIndex = 1;
    private int facebookLoginCellIndex = 0;
    private int subgroupCellHeaderIndex = 2;
    private Context context;
    private FindFriendsClickListener clickListener;
    private boolean showInvite;
    private ImageCache imageCache;
    private FriendRequestQueue friendRequestQueue;

    /**
     * Called from onClick; a button tap goes to onAcceptFriendRequestClicked when the friend's
     * status is OWNER_INVITED, and to onAddFriendClicked otherwise.
     */
    public interface FindFriendsClickListener {
        void onFacebookClicked();
        void onSearchRkUsersClicked();
        void onAddFriendClicked(Friend friend);
        void onAcceptFriendRequestClicked(Friend friend);

    }

    public FindFriendsRecyclerViewAdapter(ArrayList<Friend> friends, final Context context, FindFriendsClickListener clickListener, boolean showFacebookUpsell, boolean showInvite) {
        this.friends = friends;
        this.context = context;
        this.clickListener = clickListener;
        this.showInvite = showInvite;
        // setupFixedCells reads showInvite, so it must run after that field is assigned on the
        // line above.
        setupFixedCells(showFacebookUpsell);
        imageCache = ImageCache.getInstance(context.getApplicationContext());
        imageCache.setDefaultImage(context.getResources().getDrawable(com.ixmevel.callevel.common.R.drawable.default_user_image));
        friendRequestQueue = FriendRequestQueue.getInstance();
    }

    /**
     * View Holders
     */
    private static class FacebookUpsellViewHolder extends RecyclerView.ViewHolder {
        public SocialNetworkCell view;

        public FacebookUpsellViewHolder(SocialNetworkCell view) {
            super(view);
            this.view = view;
        }
    }

    private static class FindFriendsHeaderViewHolder extends RecyclerView.ViewHolder {
        public OneLineCellHeaderLeftRightText view;

        public FindFriendsHeaderViewHolder(OneLineCellHeaderLeftRightText view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Looks up the row's subviews once, so binding a recycled row needs no further findViewById
     * calls.
     */
    private static class FindFriendsViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public ImageView profileImage;
        public TextView leftText;
        public Button rightButton;
        public ImageView overlayImage;

        public FindFriendsViewHolder(View view) {
            super(view);
            this.view = view;
            profileImage = (ImageView) view.findViewById(R.id.find_friends_left_thumb);
            leftText = (TextView) view.findViewById(R.id.find_friends_left_text);
            rightButton = (Button) view.findViewById(R.id.find_friends_right_button);
            overlayImage = (ImageView) view.findViewById(R.id.find_friends_overlay);
        }
    }

    private static class SearchRkViewHolder extends RecyclerView.ViewHolder {
        public SingleLineCell view;

        public SearchRkViewHolder(SingleLineCell view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        View view;

        switch (viewType) {
            case 0:
                // The facebook cell
                SocialNetworkCell facebookCell = (SocialNetworkCell) layoutInflater.inflate(R.layout.social_network_cell, parent, false);
                holder = new FacebookUpsellViewHolder(facebookCell);
                break;
            case 2:
                OneLineCellHeaderLeftRightText headerCell = (OneLineCellHeaderLeftRightText) layoutInflater.inflate(R.layout.one_line_cell_header_left_right_text, parent, false);
                holder = new FindFriendsHeaderViewHolder(headerCell);
                break;
            case 3:
                SingleLineCell twoLineCell = (SingleLineCell) layoutInflater.inflate(R.layout.single_line_cell, parent, false);
                holder = new SearchRkViewHolder(twoLineCell);
                break;
            default:
                // The regular friends cells
                view = layoutInflater.inflate(R.layout.find_friends_cell, parent, false);
                holder = new FindFriendsViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       int type = getItemViewType(position);

        switch (type) {
            case 0:
                FacebookUpsellViewHolder facebookUpsellViewHolder = (FacebookUpsellViewHolder) holder;
                facebookUpsellViewHolder.view.setOnClickListener(this);
                break;
            case 2:
                FindFriendsHeaderViewHolder findFriendsHeaderViewHolder = (FindFriendsHeaderViewHolder) holder;
                findFriendsHeaderViewHolder.view.setLeftText(R.string.friends_claimed_connected_friends_title);
                // The header shows the current list size, which is why removeItem and addItem also
                // refresh the header row.
                findFriendsHeaderViewHolder.view.setRightText(String.valueOf(friends.size()));
                break;
            case 3:
                SearchRkViewHolder searchRkViewHolder = (SearchRkViewHolder) holder;
                searchRkViewHolder.view.setOnClickListener(this);
                break;
            default:
                FindFriendsViewHolder findFriendsViewHolder = (FindFriendsViewHolder) holder;

                // Index the friends array properly
                int friendsArrayIndex = getFriendsIndex(position);
                final Friend friend = friends.get(friendsArrayIndex);

                final ImageView imageView = findFriendsViewHolder.profileImage;
                final ImageView profileOverlay = findFriendsViewHolder.overlayImage;
                // The overlay is set only inside the callback, once the avatar is ready; the
                // captured final locals keep the callback tied to this row's views.
                imageCache.get(false, imageView, friend.getAvatarURI(), new ImageCache.ImageCacheListener() {
                    @Override
                    public void onImageReady(Drawable image) {
                        imageView.setImageDrawable(image);
                        profileOverlay.setImageDrawable(friend.getOverlay(context));
                    }
                });

                // onClick reads this tag back through the button's parent, so the tag must be set
                // on the row's root view.
                findFriendsViewHolder.view.setTag(friend);
                findFriendsViewHolder.leftText.setText(friend.getName());

                int rightButtonResource;

                boolean rkFriendPending = false;
                boolean rkFriendInvited = false;

                // Only CalleVelFriend has a status, so for other friends both flags stay false and
                // the button depends on the queue, isRequestPending and showInvite.
                if(friend instanceof CalleVelFriend) {
                    CalleVelFriend calleVelFriend = (CalleVelFriend)friend;
                    SocialNetworkStatus status = calleVelFriend.getStatus();
                    if(status == SocialNetworkStatus.OWNER_INVITED) {
                        rkFriendInvited = true;
                    } else {
                        rkFriendPending = status == SocialNetworkStatus.PENDING_OWNER;
                        rkFriendPending |= status == SocialNetworkStatus.REQUEST_PENDING;
                    }
                }

                // The pending test comes first, so a friend who is queued or has isRequestPending
                // set shows as pending even when their status is OWNER_INVITED.
                if (friendRequestQueue.isRequestQueued(friend) || friend.isRequestPending() || rkFriendPending) {
                    // Friend has already been requested/confirmed or needs to be confirmed
                    rightButtonResource = R.string.friend_request_pending;
                    // Rows are recycled, so every branch sets both the listener and clickability;
                    // this keeps a pending row from reacting to a tap that was wired up in an
                    // earlier binding.
                    findFriendsViewHolder.rightButton.setOnClickListener(null);
                    findFriendsViewHolder.rightButton.setClickable(false);

                } else if(rkFriendInvited) {
                    // An invited friend's button stays active; onClick sends taps on it to
                    // onAcceptFriendRequestClicked.
                    rightButtonResource = R.string.friend_invited;
                    findFriendsViewHolder.rightButton.setClickable(true);
                    findFriendsViewHolder.rightButton.setOnClickListener(this);
                } else if (showInvite) {
                    // Invites are active, so offer to invite this friend
                    rightButtonResource = R.string.friend_invite;
                    findFriendsViewHolder.rightButton.setClickable(true);
                    findFriendsViewHolder.rightButton.setOnClickListener(this);

                } else {
                    // Friend is requestable and invites are not active
                    rightButtonResource = R.string.friend_request;
                    findFriendsViewHolder.rightButton.setClickable(true);
                    findFriendsViewHolder.rightButton.setOnClickListener(this);
                }
                findFriendsViewHolder.rightButton.setText(rightButtonResource);

                break;
        }
    }

    /**
     * Keeps track of the index state of the adapter
     *
     * @param showFacebookUpsell if facebook upsell should be shown or not
     */
    private void setupFixedCells(boolean showFacebookUpsell) {
        if (!showInvite) {
            // External invites are not active
            if (!showFacebookUpsell) {
                // Facebook login cell is gone
                facebookLoginCellIndex = -1;
                // Rk search cell will take the top spot
                searchRkCellIndex = 0;
                subgroupCellHeaderIndex = 1;
            } else {
                // Show all cells
                facebookLoginCellIndex = 0;
                searchRkCellIndex = 1;
                subgroupCellHeaderIndex = 2;
            }
        } else {
            // External invites is active
            searchRkCellIndex = -1;
            if (!showFacebookUpsell) {
                // Facebook cell is gone
                facebookLoginCellIndex = -1;
                // Subheader is first
                subgroupCellHeaderIndex = 0;
            } else {
                // Show all cells
                facebookLoginCellIndex = 0;
                subgroupCellHeaderIndex = 1;
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view instanceof SocialNetworkCell) {
            clickListener.onFacebookClicked();
        } else if (view instanceof Button) {
            // This assumes the button's direct parent is the row root that onBindViewHolder tagged
            // with the friend.
            View cell = (View) view.getParent();
            Friend friend = (Friend) cell.getTag();

            boolean rkFriendPending = false;

            if(friend instanceof CalleVelFriend) {
                CalleVelFriend calleVelFriend = (CalleVelFriend)friend;
                SocialNetworkStatus status = calleVelFriend.getStatus();
                // Here an OWNER_INVITED friend is accepted instead of having a new request sent,
                // which matches the friend_invited label given in binding.
                rkFriendPending = status == SocialNetworkStatus.OWNER_INVITED;
            }
            if(!rkFriendPending) {

                Button button = (Button) view;
                // Disabling the button at once stops repeated taps from firing the callback again
                // until the row is bound again.
                button.setClickable(false);

                String addInProgressText = button.getResources().getString(R.string.friend_request_pending);
                RKAnimUtils.fadeTextViewTextChange(button, addInProgressText);
                clickListener.onAddFriendClicked(friend);

            } else {
                Button button = (Button) view;
                button.setClickable(false);

                String addInProgressText = button.getResources().getString(R.string.accepting_friend_request);
                RKAnimUtils.fadeTextViewTextChange(button, addInProgressText);
                clickListener.onAcceptFriendRequestClicked(friend);

            }

        } else {
            // Only the search row reaches this branch, because upsell cells and buttons are
            // handled above and the header gets no listener.
            clickListener.onSearchRkUsersClicked();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A fixed index of -1 never equals a position, so absent rows fall through; example: with
        // invites on and no upsell, position 0 gives 2 (header) and position 1 gives 1 (friend).
        return (position == facebookLoginCellIndex ? 0 : (position == subgroupCellHeaderIndex ? 2 : (position == searchRkCellIndex ? 3 : 1)));
    }


    @Override
    public int getItemCount() {
        // Set item count based on how many friends and fixed cells exist
        int count = friends.size() + 1;
        count = validFacebookIndex() ? count + 1: count;
        count = !showInvite ? count + 1 : count;
        return count;
    }

    /**
     * Walking backwards means each removal shifts only entries that have already been checked.
     */
    private void applyAndAnimateRemovals(ArrayList<Friend> newFriends) {
        for (int i = friends.size() - 1; i >= 0; i--) {
            final Friend model = friends.get(i);
            if (!newFriends.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Removals run first, so inserting each missing friend at its index in the new list puts it in
     * its final slot relative to the entries before it.
     */
    private void applyAndAnimateAdditions(ArrayList<Friend> newFriends) {
        for (int i = 0, count = newFriends.size(); i < count; i++) {
            final Friend model = newFriends.get(i);
            if (!friends.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * fromPosition is looked up again on every pass because each earlier move changes the list's
     * indexes.
     */
    private void applyAndAnimateMovedItems(ArrayList<Friend> newFriends) {
        for (int toPosition = newFriends.size() - 1; toPosition >= 0; toPosition--) {
            final Friend model = newFriends.get(toPosition);
            final int fromPosition = friends.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public void removeItem(int position) {
        // The adapter position is computed before the removal, because getAbsoluteIndex finds the
        // friend with indexOf and needs it still in the list.
        int index = getAbsoluteIndex(friends.get(position));
        friends.remove(position);
        notifyItemRemoved(index);
        notifyItemChanged(subgroupCellHeaderIndex);
    }

    /**
     * position is an index into the friend list, not an adapter position; getAbsoluteIndex adds
     * the fixed-row offset.
     */
    public void addItem(int position, Friend friend) {
        friends.add(position, friend);
        notifyItemInserted(getAbsoluteIndex(friend));
        notifyItemChanged(subgroupCellHeaderIndex);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final Friend model = friends.remove(fromPosition);
        friends.add(toPosition, model);
        // The fixed-row count is the item count minus the friends, for example 3 when the upsell
        // and search rows are shown.
        int fixedCellCount = getItemCount() - friends.size();
        notifyItemMoved(fromPosition + fixedCellCount, toPosition + fixedCellCount);
    }

    /**
     * Removals must come before additions and moves, because both of those passes use indexes from
     * the new list.
     */
    public void animateTo(ArrayList<Friend> newFriends) {
        applyAndAnimateRemovals(newFriends);
        applyAndAnimateAdditions(newFriends);
        applyAndAnimateMovedItems(newFriends);
    }

    /**
     * Call to remove the Facebook Upsell cell from view
     */
    public void removeFacebookUpsell() {
        int removedIndex = this.facebookLoginCellIndex;
        this.facebookLoginCellIndex = -1;
        this.notifyItemRemoved(removedIndex);

        if (showInvite) {
            subgroupCellHeaderIndex = 0;
        } else {
            searchRkCellIndex = 0;
            subgroupCellHeaderIndex = 1;
        }
    }

    /**
     * This is the inverse of getAbsoluteIndex: it subtracts the header and, when present, the
     * upsell and search rows.
     */
    private int getFriendsIndex(int position) {
        // Index from the position in the list to the actual position
        position--;
        // Adjust if facebook cell is valid
        position = (validFacebookIndex() ? position - 1 : position);
        position = (!showInvite ? position - 1 : position);
        return position;
    }

    /**
     * Example: the friend at index 0, with both optional rows shown, gives 0 + 1 + 1 + 1 = 3.
     */
    private int getAbsoluteIndex(Friend friend) {
        int pos = friends.indexOf(friend) + 1;
        pos = (validFacebookIndex()) ? pos + 1 : pos;
        pos = (!showInvite) ? pos + 1 : pos;
        return pos;
    }

    /**
     * The upsell is treated as present while its index is 0 or more; removeFacebookUpsell sets it
     * to -1.
     */
    private boolean validFacebookIndex() {
        return facebookLoginCellIndex >= 0;
    }
}
