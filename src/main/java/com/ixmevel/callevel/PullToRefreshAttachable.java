/*
 * Lets the hosting activity supply the pull-to-refresh attacher that a list fragment attaches its
 * list to.
 */
package com.ixmevel.callevel;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher;

public interface PullToRefreshAttachable {
    public PullToRefreshAttacher getActivitiesPullToRefreshAttacher();
}
