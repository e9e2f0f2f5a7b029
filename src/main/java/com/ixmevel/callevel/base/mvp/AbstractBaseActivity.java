package com.ixmevel.callevel.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;

/**
 * This class can be subclassed by an activity where the UI is separate from the {@link BaseContract.ActivityPresenter} and {@link BaseContract.View}.
 *
 * The flow would typically look like this:
 * 1) An intent is used to start up the Activity
 * 2) The activity will use an {@link android.content.Intent} to build a {@link BaseContract.ActivityPresenter} in the {@code public abstract T1 createPresenter(Intent intent, Bundle savedInstanceState)}
 * method.
 * 3) Once that is built the activity will set the content view to be the value returned from the {@link BaseContract.ActivityPresenter#getStartView()} method.
 * 4) All calls to update the {@link BaseContract.ViewModel} and notify the activity of an event such as navigation should be called in the presenter.
 *
 * @param <T1> The activity specific class that will be used to run the Activity and coordinate with the {@link BaseContract.View}
 */

public abstract class AbstractBaseActivity<T1 extends BaseContract.ActivityPresenter> extends BaseActivity implements BaseContract.Activity, BaseContract.AnalyticsDelegate {
    /**
     * Null until onCreate has called createPresenter, so it is still null while BaseActivity's own
     * onCreate runs.
     */
    protected T1 presenter;

    /**
     * Builds the subclass instance of the {@link BaseContract.ActivityPresenter} and sets the content view of the activity to be the
     * start view of the presenter.
     *
     * @param savedInstanceState The Bundle passed in from the parent class that can be used to restore the state of the UI.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built after super.onCreate so the base activity is set up first.
        // savedInstanceState is null on a fresh start, and createPresenter must handle that.
        presenter = createPresenter(getIntent(), savedInstanceState);
        // The start view comes from the presenter, so this must follow createPresenter. The view
        // must have no parent yet, or setContentView throws.
        setContentView(presenter.getStartView());
    }

    /**
     * This method is required to be overridden by subclasses and any other business logic that is required to build the activity specific instance of
     * {@link BaseContract.ActivityPresenter} that will be used to run the activity.
     *
     * @param intent the {@link Intent} used to start the Activity
     * @param savedInstanceState the {@link Bundle} used to restore the state of the Activity
     * @return An implementation of an {@link BaseContract.ActivityPresenter}
     */
    public abstract T1 createPresenter(final Intent intent, final Bundle savedInstanceState);

    @Override
    public AnalyticsTrackerDelegate getAnalyticsTrackerDelegate() {
        // Exposes the delegate held by BaseActivity through the analytics delegate contract.
        return analyticsTrackerDelegate;
    }
}
