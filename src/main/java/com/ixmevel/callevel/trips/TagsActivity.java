/*
 * Lists the people tagged on a trip, passed in as a Parcelable Friend list under TAGS_INTENT_KEY,
 * inside the list fragment that BaseListActivity supplies. Each row shows a name, a Glide-loaded
 * avatar and an elite overlay. Tapping an enabled row opens either the user's own profile or that
 * friend's profile. onResume rebuilds the adapter from the intent each time, and the scroll
 * listener rebinds rows once scrolling stops.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.base.ListFragmentLifecycleCallback;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public class TagsActivity extends BaseListActivity implements AbsListView.OnScrollListener, ListFragmentLifecycleCallback {

    public static final String TAG = "TagsActivity";

    public static final String TAGS_INTENT_KEY = "tagsIntentKey";

    @Override
    protected int getLayout() {
        return R.layout.fragment_container_with_toolbar;
    }

    @Override
    protected BaseListFragment getListFragment() {
        return new BaseListFragment();
    }

    @Override
    public void onActivityCreatedCallback(Bundle savedInstanceState) {
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The adapter is cast to TagsArrayAdapter because onResume is the only place this screen
        // sets one.
        if (l != null && (l.getAdapter() != null)) {
            Friend friend = ((TagsArrayAdapter) l.getAdapter()).getItem(position);
            if (friend != null) {
                // Comparing rkId with the signed-in user's id routes a tap on yourself to
                // MeProfileActivity rather than the friend profile screen.
                if (friend.getRkId() == preferenceManager.getUserId()) {
                    Intent myProfileIntent = new Intent(this, MeProfileActivity.class);
                    startActivity(myProfileIntent);
                } else {
                    FriendsModule.launchFriendProfileScreen(this, friend.getRkId());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running this in onResume rather than once at creation means the list, the scroll
        // listener and the lifecycle callback are set again after each return to the screen,
        // always from the same intent extras.
        ArrayList<Friend> tags = getIntent().getParcelableArrayListExtra(TAGS_INTENT_KEY);
        TagsArrayAdapter adapter = new TagsArrayAdapter(this, tags);
        (listFragment).setListAdapter(adapter);
        (listFragment).getListView().setOnScrollListener(this);
        (listFragment).setLifeCycleCallback(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Intentionally blank
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling comes to rest, notifyDataSetChanged rebinds the visible rows, which runs
        // getView and its avatar loads again. Fling and touch-scroll states are only logged.
        if (scrollState == SCROLL_STATE_IDLE) {
            ((TagsArrayAdapter) (listFragment).getListAdapter()).notifyDataSetChanged();
        } else {
            LogUtil.i(TAG, "Scroll state not supported");
        }
    }

    /**
     * Binds each Friend to the tags_row layout. Enabled rows are limited by isEnabled.
     */
    private class TagsArrayAdapter extends ArrayAdapter<Friend> {

        public TagsArrayAdapter(Context context, List<Friend> objects) {
            super(context, com.ixmevel.callevel.pro.R.layout.tags_row, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int profileOverlayVisibility;

            View row = convertView;
            // Recycled rows keep their inflated views. Only a null convertView inflates a new row.
            if (row == null) {
                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(com.ixmevel.callevel.pro.R.layout.tags_row, parent, false);
            }

            Friend friend = getItem(position);
            ((BaseTextView) row.findViewById(com.ixmevel.callevel.pro.R.id.name_text)).setText(friend.getName());

            ShapeableImageView profileImageView = row.findViewById(com.ixmevel.callevel.pro.R.id.profile_image_view);
            ImageView profileOverlayImageView = row.findViewById(com.ixmevel.callevel.pro.R.id.profile_image_overlay);

            // The same avatar drawable serves as placeholder and error image, so a slow or failed
            // load still shows a default avatar. Glide is bound to the application context, not
            // the activity.
            Glide.with(TagsActivity.this.getApplicationContext())
                    .load(friend.getAvatarURI())
                    .centerCrop()
                    .placeholder(R.drawable.ic_chat_avatar)
                    .error(R.drawable.ic_chat_avatar)
                    .into(profileImageView);

            // The elite overlay shows only for CalleVel users that are CalleVelFriend instances
            // and have isElite set. Every other row sets it to GONE explicitly.
            if (friend.isCalleVelUser() && friend instanceof CalleVelFriend) {
                profileOverlayVisibility = ((CalleVelFriend) friend).getIsElite() ? View.VISIBLE : View.GONE;
            } else {
                profileOverlayVisibility = View.GONE;
            }

            // The overlay is set on every bind because a recycled row may still show VISIBLE from
            // an elite friend bound earlier.
            profileOverlayImageView.setVisibility(profileOverlayVisibility);
            return row;
        }

        @Override
        public boolean isEnabled(int position) {
            Friend friend = getItem(position);
            // Rows whose rkId is zero or negative are disabled, so ListView does not report clicks
            // on them and onListItemClick never handles those friends.
            return (friend.getRkId() > 0);
        }
    }
}
