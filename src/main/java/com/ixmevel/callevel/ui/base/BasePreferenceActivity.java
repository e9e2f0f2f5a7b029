/*
 * Base activity for preference screens that shares the list activity's locale-restart and
 * analytics handling, without a hosted fragment or custom transitions. onCreate enables
 * edge-to-edge support, restores a saved tracker, registers for preference changes and reads a
 * purchase channel from the intent; onDestroy unregisters the listener. A locale change restarts
 * the activity at once when it is visible, or sets localeUpdated while paused so the next onResume
 * restarts it. Each setContentView overload configures the action bar after the content is set.
 */
package com.ixmevel.callevel.ui.base;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmevel.callevel.core.extensions.Activity_EdgeToEdgeKt;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.core.util.ActionBarConfigurationHelper;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * A generic preference activity. This is intended to be subclassed by other preference activities.
 * It handles common things like analytics and locale changes.
 */
public abstract class BasePreferenceActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RKAnalyticsViewEvents {

    /**
     * Set in onCreate and needed by onDestroy and onSharedPreferenceChanged.
     */
    protected RKPreferenceManager preferenceManager;

    /**
     * Set true at the start of onPause and false late in onResume; the preference listener reads
     * it to decide whether to restart now.
     */
    protected boolean isPaused = false;
    /**
     * Set by a locale change seen while paused; onResume restarts the activity when it is true.
     */
    protected boolean localeUpdated = false;
    /**
     * Set true just before each locale-driven call to BaseCommonMethods.restartActivity.
     */
    protected boolean localeUpdateInProgress = false;

    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;

    private static final String TAG = "BasePreferenceActivity";

    public BasePreferenceActivity() {
        // Each instance starts with a fresh delegate; onCreate swaps in the saved one on
        // recreation.
        this.analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate, so edge-to-edge support is in place before content is
        // set.
        Activity_EdgeToEdgeKt.enableEdgeToEdgeSupport(this);
        super.onCreate(savedInstanceState);

        // Only a non-null tracker saved under "analyticsTracker" replaces the constructor's one.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            this.analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        preferenceManager = RKPreferenceManager.getInstance(getApplicationContext());
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        // fromNullable yields an absent Optional if the extra is present but null.
        if (getIntent().hasExtra("extraPurchaseChannel")) {
            setPurchaseChannel(Optional.fromNullable(
                    (PurchaseChannel) getIntent().getParcelableExtra("extraPurchaseChannel"))
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no preference callbacks reach this activity
        // after destruction.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button simply finishes the activity, with no transition override.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Flagged before super.onPause so any locale change from here on is deferred to onResume.
        isPaused = true;
        super.onPause();
        this.analyticsTrackerDelegate.onPause(this, this.getViewEventName(), this.getLoggableType());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Performs the restart deferred by onSharedPreferenceChanged while the activity was
        // paused.
        if (localeUpdated) {
            localeUpdateInProgress = true;
            BaseCommonMethods.restartActivity(this);
        }

        isPaused = false;
        // The IO service is started on every resume, and the tracker is told of the resume.
        LongRunningIOService.startService();
        this.analyticsTrackerDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key that onCreate reads back.
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the locale key triggers anything: a restart now if not paused, otherwise the
        // localeUpdated flag.
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            if (!isPaused) {
                localeUpdateInProgress = true;
                BaseCommonMethods.restartActivity(this);
            } else {
                localeUpdated = true;
            }
        }
    }

    @Override
    public void putAnalyticsAttribute(String key, int value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putAnalyticsAttribute(String key, String value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value) {
        this.analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(eventProperty, value);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        // Absent by default; subclasses override it to tag their analytics events.
        return Optional.absent();
    }

    @Override
    public void setNumericDefaultAttributes(List<String> list) {
        this.analyticsTrackerDelegate.setNumericDefaultAttributes(list);
    }

    @Override
    public void setDefaultAttributesWithMap(Map<String, String> attributes) {
        this.analyticsTrackerDelegate.setDefaultAttributesWithMap(attributes);
    }

    @Override
    public void incrementAnalyticsAttribute(String key) {
        this.analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    @Override
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        this.analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    /**
     * @return whether or not the activity should set the title itself
     */
    public boolean shouldSetActivityTitle() {
        return true;
    }

    @Override
    public void setContentView(final View contentView) {
        super.setContentView(contentView);
        // The action bar is configured after the content is set, and the View overloads also
        // configure insets for that view.
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, contentView);
    }

    @Override
    public void setContentView(final View contentView, final ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, contentView);
    }

    @Override
    public void setContentView(final int layoutResId) {
        // A layout id gives no view to pass, so only the action bar is configured.
        super.setContentView(layoutResId);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }
}
