/*
 * Hosts a friend's trip history by giving BaseHistoryListActivity a new FriendHistoryListFragment
 * and the fragment_container_with_toolbar layout.
 */
package com.ixmevel.callevel.profile.friend;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.profile.BaseHistoryListActivity;
import com.ixmevel.callevel.ui.base.BaseListFragment;

public class FriendHistoryListActivity extends BaseHistoryListActivity {

    @Override
    protected BaseListFragment getListFragment() {
        return new FriendHistoryListFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_container_with_toolbar;
    }
}
