/*
 * Shows a list of friends passed in through the launching intent, each row with the friend's name
 * and avatar, and opens a profile screen when a row is tapped. onCreate reads the "friends_list"
 * extra and wraps it in FriendsAdapter. The list fragment from getListFragment calls back into
 * onActivityCreatedCallback, which attaches that adapter, so the adapter must already be built
 * when that callback runs. Each row view carries its Friend as a tag, and onListItemClick reads
 * that tag to pick the profile to open.
 */
package com.ixmevel.callevel.friends.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixmevel.callevel.friends.FriendDisplayAvatarURIProvider;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.friend.FriendProfileActivity;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.ui.base.BaseListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;
import com.ixmevel.callevel.ui.base.ListFragmentLifecycleCallback;

import java.util.ArrayList;

public class SelectFriendActivity extends BaseListActivity implements ListFragmentLifecycleCallback
{
    /**
     * Built in onCreate and handed to the list fragment in onActivityCreatedCallback.
     */
    private FriendsAdapter _adapter;
    private ArrayList<Friend> friends;

    @Override
    protected int getLayout()
    {
        return R.layout.fragment_container_with_toolbar;
    }

    @Override
    protected BaseListFragment getListFragment()
    {
        BaseListFragment listFragment = new BaseListFragment();
        // Registering the activity as the callback is what lets onActivityCreatedCallback attach
        // _adapter.
        listFragment.setLifeCycleCallback(this);
        return listFragment;
    }

    @Override
    public void onActivityCreatedCallback(Bundle savedInstanceState)
    {
        listFragment.setListAdapter(_adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // When extras exist but hold no "friends_list" entry, this yields null rather than an
            // empty list.
            friends = extras.getParcelableArrayList("friends_list");
        }
        else
        {
            friends = new ArrayList<>();
        }
        _adapter = new FriendsAdapter(this, R.layout.friend_selection_row, friends);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, final long id)
    {
        // The tag is the Friend that getView stored on this row, so a row with no tag is ignored.
        Object tag = v.getTag();
        if(tag != null)
        {
            Intent intent;

            long rkId = ((Friend)v.getTag()).getRkId();
            // A tap on the user's own entry opens their own profile, which needs no id. Any other
            // entry opens the friend profile with its rk id passed as "userId".
            if(rkId == preferenceManager.getUserId())
            {
                intent = new Intent(this, MeProfileActivity.class);
            }
            else
            {
                intent = new Intent(this, FriendProfileActivity.class);
                intent.putExtra("userId", rkId);
            }

            startActivity(intent);
        }
    }

    /**
     * Renders each Friend as a SingleLineCell row whose left icon shows the friend's avatar.
     */
    public class FriendsAdapter extends ArrayAdapter<Friend>
    {
        private final ArrayList<Friend> friends;

        public FriendsAdapter(Context context, int textViewResourceId, ArrayList<Friend> objects)
        {
            super(context, textViewResourceId, objects);
            this.friends = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;
            // Reuses a recycled row when the list supplies one and inflates a new row only when
            // none is available.
            if(v == null)
            {
                LayoutInflater vi = (LayoutInflater)SelectFriendActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.friend_selection_row, parent, false);
            }

            Friend friend = friends.get(position);
            if(friend != null)
            {
                SingleLineCell cell = (SingleLineCell) v.findViewById(R.id.item);
                cell.setLeftIconScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setLeftText(friend.getName());
                // A recycled row may still have an avatar load pending from an earlier friend.
                // Clearing that load and resetting the default icon keeps the old image from
                // appearing on this row.
                Glide.with(getContext()).clear(cell.getLeftIconView());
                cell.setLeftIcon(SelectFriendActivity.this.getResources().getDrawable(R.drawable.ic_chat_avatar));

                String url = FriendDisplayAvatarURIProvider.fetchDisplayAvatarURI(friend, getContext());

                // With no avatar URI the default icon set above stays. Otherwise Glide shows the
                // same icon while loading and if the load fails.
                if(!TextUtils.isEmpty(url))
                {
                    ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_chat_avatar))
                            .error(R.drawable.ic_chat_avatar))
                            .into(cell.getLeftIconView());
                }
            }

            // Set even when friend is null, which leaves a null tag that onListItemClick skips.
            v.setTag(friend);

            return v;
        }
    }
}
