/*
 * Base activity that reacts to locale preference changes and to remote navigation broadcasts,
 * forwards analytics calls to a delegate, and configures the action bar after each setContentView.
 * onCreate restores the analytics delegate from saved state, registers this activity as a shared
 * preference listener, and registers it with RemoteDisplayHelper; onDestroy undoes both
 * registrations. onResume and onPause flip isPaused and the helper's running flag, so navigation
 * broadcasts reach handleNavigationEvent only between resume and pause. A locale change calls
 * BaseCommonMethods.restartActivity at once if the activity is not paused, otherwise it sets
 * localeUpdated, which onResume checks.
 */
package com.ixmevel.callevel.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.core.util.ActionBarConfigurationHelper;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.base.BaseLocationActivity;
import com.ixmevel.callevel.wear.NavigationEvent;
import com.google.common.base.Optional;

public abstract class BasePreferenceActivity extends BaseLocationActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, RemoteDisplayEventHandler, RKAnalyticsViewEvents {
    /**
     * Assigned in onCreate and used again in onDestroy, so onCreate must run before any preference
     * callback or teardown.
     */
    protected RKPreferenceManager preferenceManager;
    /**
     * Set to true before super.onPause and back to false in onResume after the localeUpdated
     * check; onSharedPreferenceChanged reads it to choose between restarting now and deferring.
     */
    protected boolean isPaused = false;
    /**
     * Set only by onSharedPreferenceChanged while paused and read in onResume.
     */
    protected boolean localeUpdated = false;

    /**
     * Starts as the factory instance and is replaced in onCreate by the copy saved under
     * "analyticsTracker", so analytics attributes survive recreation; every analytics method below
     * forwards to it.
     */
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();

    @Override
    public Optional<LoggableType> getLoggableType() {
        // Defaults to absent; subclasses override it, and the value goes to the delegate's
        // onPause.
        return Optional.absent();
    }

    @Override
    public void handleNavigationEvent(final NavigationEvent navigationEvent, final String actionSource) {
        // Only START_TRIP is handled; every other event is ignored. RemoteDisplayHelper calls this
        // only while the activity is between onResume and onPause.
        if (navigationEvent == NavigationEvent.START_TRIP) {
            Intent startActivity = new Intent(this, CalleVelActivity.class);
            //if it's already running, bring it to front
            startActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The activity launch carries this boolean extra set to true.
            startActivity.putExtra("startLiveTripTrackingIntentKey", true);
            startActivity(startActivity);
        }
    }

    /**
     * Events arriving while paused or before the first resume are dropped here; subclasses may
     * override.
     */
    @Override
    public void handleNavigationEventWhileStopped(final NavigationEvent navigationEvent, final String actionSource) {
        // no-op
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one written in onSaveInstanceState; a missing bundle or entry
        // keeps the factory delegate.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            analyticsTrackerDelegate =
                (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        preferenceManager = RKPreferenceManager.getInstance(getApplicationContext());
        // Paired with the unregister call in onDestroy; without it the listener would stay
        // registered after the activity is gone.
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // The helper's running flag starts false here, so broadcasts go to
        // handleNavigationEventWhileStopped until onResume.
        RemoteDisplayHelper.onCreate(this, this);

        if (getIntent().hasExtra("extraPurchaseChannel")) {
            PurchaseChannel purchaseChannel = getIntent().getParcelableExtra("extraPurchaseChannel");
            // fromNullable turns a missing parcelable into an absent channel instead of null.
            setPurchaseChannel(Optional.fromNullable(purchaseChannel));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        RemoteDisplayHelper.onDestroy(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity rather than handing the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Set before super.onPause so a locale change during the pause is deferred instead of
        // restarting.
        isPaused = true;
        super.onPause();
        // After this, navigation broadcasts reach handleNavigationEventWhileStopped.
        RemoteDisplayHelper.onPause(this);
        analyticsTrackerDelegate.onPause(this, getViewEventName(), getLoggableType());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A locale change arrived while paused, so the restart happens now.
        if (localeUpdated) {
            BaseCommonMethods.restartActivity(this);
        }
        isPaused = false;

        LongRunningIOService.startService();
        RemoteDisplayHelper.onResume(this);
        analyticsTrackerDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle stateBundle) {
        super.onSaveInstanceState(stateBundle);
        // Written as Serializable and read back in onCreate under the same key.
        stateBundle.putSerializable("analyticsTracker", analyticsTrackerDelegate);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the locale key is acted on; changes to any other preference are ignored.
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            //the locale changed: restart now, or once resumed if paused
            if (!isPaused) {
                BaseCommonMethods.restartActivity(this);
            } else {
                localeUpdated = true;
            }
        }
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload configures the action bar after the content is set, passing
        // shouldSetActivityTitle.
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    /**
     * Hook read by the setContentView overloads; subclasses override it to return false.
     */
    public boolean shouldSetActivityTitle() {
        return true;
    }

    public void putAnalyticsAttribute(final String key, final String value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    public void putAnalyticsAttribute(final String key, final int value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    public void incrementAnalyticsAttribute(final String key) {
        analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    public void setDefaultAttributesWithMap(final java.util.Map<String, String> attributesMap) {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(attributesMap);
    }

    public void setNumericDefaultAttributes(final java.util.List<String> knownNumericProperties) {
        analyticsTrackerDelegate.setNumericDefaultAttributes(knownNumericProperties);
    }

    public void putInternalOnlyAnalyticsAttribute(final com.ixmevel.callevel.logging.analytics.EventProperty key, final String value) {
        analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(key, value);
    }

    /**
     * Also called from onCreate with the channel taken from the launch intent.
     */
    public void setPurchaseChannel(final Optional<PurchaseChannel> purchaseChannelOptional) {
        analyticsTrackerDelegate.setPurchaseChannel(purchaseChannelOptional);
    }
}
