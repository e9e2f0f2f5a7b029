/*
 * Deprecated base for fragment activities. It mirrors BaseActivity's analytics, transition and
 * navigation handling, but hands locale changes to a FragmentActivityDelegate. onCreate creates
 * the delegate, registers the preference listener and remote display hooks, and restores the
 * analytics tracker saved by onSaveInstanceState; onDestroy removes the listener and hooks.
 * Preference changes, pause and resume are forwarded to the delegate, and fragments are not
 * resumed while the delegate reports a locale update.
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
import com.ixmevel.callevel.logging.analytics.EventProperty;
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

import java.util.List;
import java.util.Map;

@Deprecated
public abstract class BaseFragmentActivity extends BaseLocationActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RemoteDisplayEventHandler, RKAnalyticsViewEvents {

    /**
     * Created at the start of onCreate, before super.onCreate. It is used by onPause, onResume,
     * onResumeFragments and the preference listener.
     */
    protected FragmentActivityDelegate activityDelegate;
    protected RKPreferenceManager preferenceManager;

    private int enterTransitionId;
    private int exitTransitionId;
    private AnalyticsTrackerDelegate analyticsTracker;

    public BaseFragmentActivity() {
        // -1 means no exit transition is loaded. loadExitTransition must set both ids before back
        // or up applies one.
        this.enterTransitionId = -1;
        this.exitTransitionId = -1;
        this.analyticsTracker = EventLoggerFactory.analyticsTrackerDelegate();
    }

    /**
     * Public and overridable here. Each setContentView overload passes its result to the action
     * bar helper.
     */
    public boolean shouldSetActivityTitle() {
        return true;
    }

    public void applyExitTransition() {
        overridePendingTransition(enterTransitionId, exitTransitionId);
    }

    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    /**
     * START_TRIP brings CalleVelActivity to the front with CLEAR_TOP and the live-tracking flag;
     * other events do nothing.
     */
    public void handleNavigationEvent(final NavigationEvent navigationEvent, final String eventSource) {
        if (navigationEvent == NavigationEvent.START_TRIP) {
            Intent intent = new Intent(this, CalleVelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("startLiveTripTrackingIntentKey", true);
            startActivity(intent);
        }
    }

    public void handleNavigationEventWhileStopped(final NavigationEvent navigationEvent, final String eventSource) {
    }

    public void incrementAnalyticsAttribute(String key) {
        analyticsTracker.incrementAnalyticsAttribute(key);
    }

    public void loadExitTransition() {
        final Intent intent = this.getIntent();
        // Requires the flag extra to be true. A missing exit id defaults to 0, which passes the -1
        // checks.
        if (intent.getBooleanExtra("callevel.intent.extra.activityTransitionUsed", false)) {
            enterTransitionId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionEnter", 0);
            exitTransitionId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionExit", 0);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        if (exitTransitionId != -1 && enterTransitionId != -1) {
            applyExitTransition();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        this.activityDelegate = new FragmentActivityDelegate(this);
        super.onCreate(savedInstanceState);
        preferenceManager = RKPreferenceManager.getInstance(this.getApplicationContext());
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        // Unlike in BaseActivity, the saved tracker is restored in this onCreate and replaces the
        // one made in the constructor.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            analyticsTracker = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        RemoteDisplayHelper.onCreate(this, this);

        // A null parcelable extra becomes Optional.absent().
        if (getIntent().hasExtra("extraPurchaseChannel")) {
            setPurchaseChannel(Optional.fromNullable((PurchaseChannel) getIntent().getParcelableExtra("extraPurchaseChannel")));
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener and remote display registration made in onCreate.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        RemoteDisplayHelper.onDestroy(this, this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (exitTransitionId != -1 && enterTransitionId != -1) {
                applyExitTransition();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        // The delegate is told before super.onPause. Analytics is told after, with the view event
        // name and loggable type.
        activityDelegate.onPause();
        super.onPause();
        analyticsTracker.onPause(this, getViewEventName(), getLoggableType());
    }

    protected void onResume() {
        super.onResume();
        // The delegate is told after super.onResume. Locale restarts are left to the delegate and
        // not done here.
        activityDelegate.onResume();
        loadExitTransition();
        LongRunningIOService.startService();
        analyticsTracker.onResume(this);
    }

    protected void onResumeFragments() {
        // Fragments are resumed only while the delegate reports no locale update.
        if (!activityDelegate.isLocaleUpdated()) {
            super.onResumeFragments();
        }
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back in onCreate when the activity is recreated.
        bundle.putSerializable("analyticsTracker", analyticsTracker);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every key, not only the locale key, is passed to the delegate.
        activityDelegate.onSharedPreferenceChanged(key);
    }

    public void putAnalyticsAttribute(String key, String value) {
        analyticsTracker.putAnalyticsAttribute(key, value);
    }

    /**
     * Integer overload; BaseActivity has only the String form.
     */
    public void putAnalyticsAttribute(String key, int value) {
        analyticsTracker.putAnalyticsAttribute(key, value);
    }

    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value) {
        analyticsTracker.putInternalOnlyAnalyticsAttribute(eventProperty, value);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setContentView(View view) {
        super.setContentView(view);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setDefaultAttributesWithMap(Map<String, String> defaultAnalyticsAttributes) {
        analyticsTracker.setDefaultAttributesWithMap(defaultAnalyticsAttributes);
    }

    public void setNumericDefaultAttributes(List<String> numericDefaultAnalyticsAttributes) {
        analyticsTracker.setNumericDefaultAttributes(numericDefaultAnalyticsAttributes);
    }

    public void setPurchaseChannel(Optional<PurchaseChannel> channel) {
        analyticsTracker.setPurchaseChannel(channel);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Checks only that the flag extra exists, then animates this launch with the "entering"
        // pair. The launched activity reads the "exiting" pair later.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            overridePendingTransition(intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0), intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0));
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Same transition handling as startActivity, applied to launches that expect a result.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            overridePendingTransition(intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0), intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0));
        }
    }
}
