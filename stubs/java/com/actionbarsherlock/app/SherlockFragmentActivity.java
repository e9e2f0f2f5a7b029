package com.actionbarsherlock.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for ActionBarSherlock's SherlockFragmentActivity (the old action bar back-port; no
 * registry serves it): a fragment activity whose action bar calls go to the platform's. Only the
 * members the app calls.
 */
public class SherlockFragmentActivity extends FragmentActivity {

    /** Shows or hides the indeterminate progress spinner of the window's title bar. */
    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }
}
