// Stand-in for ActionBar-PullToRefresh (uk.co.senab.actionbarpulltorefresh), which no registry here
// serves: only the members that the app calls, written here.
package uk.co.senab.actionbarpulltorefresh.library;

import android.view.View;

/**
 * Lets a scrollable view be refreshed by pulling it down: the view is registered with its
 * listener, a pull (a touch gesture, which this stand-in does not track) calls the listener's
 * onRefreshStarted, and the caller ends the refresh with setRefreshComplete.
 */
public class PullToRefreshAttacher {

    /** Told when the user has pulled the registered view far enough to refresh it. */
    public interface OnRefreshListener {
        void onRefreshStarted(View view);
    }

    private View refreshableView;
    private OnRefreshListener refreshListener;
    private boolean refreshing;

    /** Registers the view that a pull refreshes, and whom to tell when it does. */
    public void setRefreshableView(View view, OnRefreshListener listener) {
        refreshableView = view;
        refreshListener = listener;
    }

    /** Ends the refresh that a pull started. */
    public void setRefreshComplete() {
        refreshing = false;
    }
}
