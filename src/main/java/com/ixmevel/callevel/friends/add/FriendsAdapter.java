/*
 * Fills a recycler list with friend rows, section headers and header action cells, each wrapped in
 * a private item type. The item's view type picks the holder built in onCreateViewHolder and the
 * binding done in onBindViewHolder. A friend item's id is the friend's rkId, which the rkId lookup
 * and change-notify methods compare against. Friend cell holders share the listener, the remaining
 * challenge invite count and the flow variant, which they receive when created. They receive the
 * current-friends map each time they are bound.
 */
package com.ixmevel.callevel.friends.add;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.friends.FriendCellListener;
import com.ixmevel.callevel.friends.FriendCellViewHolder;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FriendListCellBinding;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.ui.util.recyclerviewutils.GenericRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Recycler view adapter for friend, header and section items, along with their view holders.
 */
@Deprecated
public class FriendsAdapter extends GenericRecyclerAdapter {

    /**
     * Handed to bindFriend on every bind of a friend row; setCurrentFriends replaces it and never
     * stores null.
     */
    private Map<Long, String> currentFriends = new HashMap<>();
    /**
     * Copied into each friend holder only when the holder is created, so a later
     * setFriendFlowCustomization does not reach holders that already exist.
     */
    private FriendFlowCustomization friendFlowCustomization = FriendFlowCustomization.FRIEND_INVITE;

    private final FriendCellListener listener;
    /**
     * Fixed at construction and passed to every friend cell holder as it is created.
     */
    private int remainingChallengeInvites;

    // Constructor
    public FriendsAdapter(FriendCellListener listener, int remainingChallengeInvites) {
        this.listener = listener;
        this.remainingChallengeInvites = remainingChallengeInvites;
    }

    // Public methods for adding items.
    public void addFriend(Friend friend, boolean showButton) {
        // Each friend becomes one row, and showButton is kept per row and passed to bindFriend
        // when that row binds.
        addItem(new FriendRecyclerItem(friend, showButton));
    }

    public void addFriends(List<? extends Friend> friends, boolean showButton) {
        for (Friend friend : friends)
            addFriend(friend, showButton);
    }

    /**
     * The int overload takes a string resource id that is resolved at bind time, while the String
     * overload shows its text as given; both share the section view type.
     */
    public void addSection(int text, long id) {
        addItem(new SectionRecyclerItem(text, id));
    }

    public void addSection(String text, long id) {
        addItem(new SectionRecyclerItemWithTitle(text, id));
    }

    // Set the current friends and friend pending invites
    public void setCurrentFriends(Map<Long, String> friends) {

        // A null argument becomes an empty map, so bindFriend always receives a map.
        this.currentFriends = (friends == null) ? new HashMap<Long, String>() : friends;
    }

    public void setFriendFlowCustomization(final FriendFlowCustomization friendFlowCustomization) {
        this.friendFlowCustomization = friendFlowCustomization;
    }

    /**
     * Returns the first friend row in list order whose email equals the argument, or null if none
     * does; email must not be null because equals is called on it.
     */
    public Friend getFriendByEmail(String email) {
        for (BaseRecyclerItem item : getItems()) {
            if (item instanceof FriendRecyclerItem) {
                FriendRecyclerItem friendItem = (FriendRecyclerItem)item;
                if (email.equals(friendItem.friend.getEmailAddress())) {
                    return friendItem.friend;
                }
            }
        }
        return null;
    }

    public Friend getFriendByRkId(long rkId) {
        for (BaseRecyclerItem item: getItems()) {
            if (item instanceof FriendRecyclerItem) {
                FriendRecyclerItem friendItem = (FriendRecyclerItem)item;
                // A friend row's item id is its rkId. All friends without an account have rkId 0,
                // so a lookup for 0 returns the first of them.
                if (friendItem.getItemId() == rkId) {
                    return friendItem.friend;
                }
            }
        }
        return null;
    }

    public void notifyFriendItemChanged(long rkId) {
        // Walks by position so that notifyItemChanged gets the adapter index. It stops at the
        // first match, so only one row is refreshed even when several rows share the rkId, such as
        // rows with rkId 0.
        for (int i = 0; i < getItemCount(); ++i) {
            final BaseRecyclerItem item = getItems().get(i);
            if (item instanceof FriendRecyclerItem && ((FriendRecyclerItem) item).getItemId() == rkId) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Same walk as above, matched on email; only the first row with that address is refreshed.
     */
    public void notifyFriendItemChangedByEmail(String email) {
        for (int i = 0; i < getItemCount(); ++i) {
            final BaseRecyclerItem item = getItems().get(i);
            if (item instanceof FriendRecyclerItem && email.equals(((FriendRecyclerItem) item).friend.getEmailAddress())) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    @SuppressWarnings("ResourceType")
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View types are the R.id values returned by each item class's getItemViewType; any other
        // value throws.
        switch (viewType) {
            case R.id.view_type_friend:
                FriendListCellBinding friendListCellBinding = FriendListCellBinding.inflate(inflater, parent, false);
                FriendCellViewHolder viewHolder = new FriendCellViewHolder(friendListCellBinding, listener, remainingChallengeInvites);
                // The flow variant is fixed per holder at this point, not updated on bind.
                viewHolder.setFriendFlowCustomization(friendFlowCustomization);
                return viewHolder;
            case R.id.view_type_header:
                // The header and section layouts must have these cell classes as their root views,
                // or the casts throw ClassCastException.
                View headerView = inflater.inflate(R.layout.connect_contacts_cell, parent, false);
                return new HeaderViewHolder((ActionCell)headerView);
            case R.id.view_type_section:
                View sectionView = inflater.inflate(R.layout.date_group_history_list_item, parent, false);
                return new SectionViewHolder((OneLineCellHeaderLeftRightText)sectionView);
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case R.id.view_type_friend:
                FriendCellViewHolder friendHolder = (FriendCellViewHolder)holder;
                FriendRecyclerItem friendData = (FriendRecyclerItem)getItems().get(position);
                friendHolder.bindFriend(friendData.friend, currentFriends, friendData.showButton);
                break;
            case R.id.view_type_header:
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                HeaderRecyclerItem headerData = (HeaderRecyclerItem)getItems().get(position);
                headerHolder.bindData(headerData);
                break;
            case R.id.view_type_section:
                SectionViewHolder sectionHolder = (SectionViewHolder)holder;
                // Both section item types report view_type_section, so the item's class decides
                // between the literal title and the resource text.
                if (getItems().get(position) instanceof SectionRecyclerItemWithTitle) {
                    SectionRecyclerItemWithTitle sectionDataWithTitle = (SectionRecyclerItemWithTitle) getItems().get(position);
                    sectionHolder.bindData(sectionDataWithTitle.title);
                } else {
                    SectionRecyclerItem sectionData = (SectionRecyclerItem) getItems().get(position);
                    sectionHolder.bindData(sectionData);
                }
                break;
            default:
                throw new IllegalArgumentException("Invalid viewType " + viewType + "!");
        }
    }

    // View holders
    private static class HeaderViewHolder extends BaseViewHolder {
        public ActionCell view;

        public HeaderViewHolder(ActionCell view) {
            super(view);
            this.view = view;
        }

        public void bindData(HeaderRecyclerItem data) {
            // iconId and textId are resource ids, resolved against the cell's context on each
            // bind.
            Drawable icon = ContextCompat.getDrawable(view.getContext(), data.iconId);
            view.setStartIcon(icon);

            String headerText = view.getContext().getString(data.textId);
            view.setTitle(headerText);

            // Each bind sets the click listener again, so a recycled cell always carries the
            // listener of the item it now shows.
            view.setOnClickListener(data.listener);
        }
    }

    private static class SectionViewHolder extends BaseViewHolder {
        public OneLineCellHeaderLeftRightText view;

        public SectionViewHolder(OneLineCellHeaderLeftRightText view) {
            super(view);
            this.view = view;
        }

        public void bindData(SectionRecyclerItem data) {
            view.setLeftText(view.getContext().getString(data.textId));
        }

        public void bindData(String title) {
            view.setLeftText(title);
        }
    }

    // Data recyclerItems for our list view
    private static class HeaderRecyclerItem extends BaseRecyclerItem {
        public int iconId;
        public int textId;
        public long itemId;
        public View.OnClickListener listener;

        protected int getItemViewType() { return R.id.view_type_header; }

        protected long getItemId() { return itemId; }
    }

    private static class FriendRecyclerItem extends BaseRecyclerItem {
        public final Friend friend;
        public final boolean showButton;

        public FriendRecyclerItem(Friend friend, boolean showButton) {
            this.friend = friend;
            this.showButton = showButton;
        }

        protected int getItemViewType() { return R.id.view_type_friend; }

        /**
         * Friends without an account all report id 0 here, so this id does not single out one row.
         */
        protected long getItemId() { return friend.getRkId(); }
    }

    private static class SectionRecyclerItem extends BaseRecyclerItem {
        public final int textId;
        public final long itemId;

        public SectionRecyclerItem(int textId, long itemId) {
            this.textId = textId;
            this.itemId = itemId;
        }

        protected int getItemViewType() { return R.id.view_type_section; }

        protected long getItemId() { return itemId; }
    }

    private static class SectionRecyclerItemWithTitle extends BaseRecyclerItem {
        public final String title;
        public final long itemId;

        public SectionRecyclerItemWithTitle(String title, long itemId) {
            this.title = title;
            this.itemId = itemId;
        }

        protected int getItemViewType() { return R.id.view_type_section; }

        protected long getItemId() { return itemId; }
    }
}
