/*
 * Base activity that hands screen setup to a presenter. onCreate asks the subclass's
 * createPresenter for one, built from the launching intent and saved state, then shows that
 * presenter's start view as the content.
 */
package com.ixmevel.callevel.ui.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.ui.base.BaseActivity;

public abstract class AbstractBaseActivity<T1 extends BaseContract.ActivityPresenter>
        extends BaseActivity
        implements BaseContract.Activity,
                   BaseContract.AnalyticsDelegate {
    protected T1 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the activity is fully set up before the subclass builds its presenter.
        super.onCreate(savedInstanceState);

        presenter = createPresenter(
                getIntent(),
                savedInstanceState
        );

        setContentView(presenter.getStartView());
    }

    @Override
    public AnalyticsTrackerDelegate getAnalyticsTrackerDelegate() {
        return analyticsTrackerDelegate;
    }

    /**
     * Called once per onCreate; savedInstanceState is null on a first launch.
     */
    public abstract T1 createPresenter(Intent intent, Bundle savedInstanceState);
}
