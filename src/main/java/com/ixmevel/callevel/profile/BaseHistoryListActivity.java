package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.PullToRefreshAttachable;
import com.ixmevel.callevel.ui.base.BaseListActivity;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

/**
 * A list screen hosting a history list fragment (HistoryListFragment), which registers its list
 * with the screen's pull-to-refresh attacher.
 */
public abstract class BaseHistoryListActivity extends BaseListActivity implements PullToRefreshAttachable {

    private final PullToRefreshAttacher pullToRefreshAttacher = new PullToRefreshAttacher();

    @Override
    public PullToRefreshAttacher getActivitiesPullToRefreshAttacher() {
        return pullToRefreshAttacher;
    }
}
