/*
 * List fragment base that forwards item clicks and activity-created events to an optional
 * ListFragmentLifecycleCallback and routes analytics calls to its own AnalyticsTrackerDelegate.
 * The delegate is created in the constructor, replaced in onCreate by one saved under
 * "analyticsTracker", told of each pause and resume, and saved again in onSaveInstanceState.
 * onAttach loads the preference manager and settings objects, so those fields are null until the
 * fragment is attached. Starting an activity applies any transition animations named in the intent
 * on the host activity, while loading and applying exit transitions is left to that activity and
 * throws here.
 */
package com.ixmevel.callevel.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.go.GoAccessSettings;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * A generic list fragment.  This is intended to just display a list view in a fragment
 * and handling clicking on items.  The intended use should be by subclassing this and
 * overriding the appropriate methods.  Alternatively, you can use this directly if you assign
 * a list adapter to this fragment.
 */
public class BaseListFragment extends ListFragment implements RKAnalyticsViewEvents, StartActivityTransitionInterface {

    protected RKPreferenceManager preferenceManager;
    protected UserSettings userSettings;
    protected GoAccessSettings goAccessSettings;

    /**
     * Optional hook; null until setLifeCycleCallback is called, and each forwarding method checks
     * for null.
     */
    private ListFragmentLifecycleCallback lifeCycleCallback;

    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;

    public BaseListFragment() {
        // Every instance starts with a fresh delegate; onCreate swaps it for a saved one on
        // recreation.
        this.analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is passed for the manager and user settings, while
        // goAccessSettings receives the attach context itself.
        this.preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        this.userSettings = UserSettingsFactory.getInstance(context.getApplicationContext());
        this.goAccessSettings = PreferencesModule.goAccessSettings(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a non-null saved tracker replaces the one from the constructor.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            this.analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback receives the same saved-state bundle, which is null on first creation.
        if(lifeCycleCallback != null) {
            lifeCycleCallback.onActivityCreatedCallback(savedInstanceState);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Runs the ListFragment default first, then the callback with the same list, view,
        // position and row id.
        super.onListItemClick(l, v, position, id);
        if(lifeCycleCallback != null) {
            lifeCycleCallback.onListItemClick(l, v, position, id);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pause is reported against the host activity, with the event name and type that
        // default to absent.
        this.analyticsTrackerDelegate.onPause(getActivity(), this.getViewEventName(), this.getLoggableType());

    }

    @Override
    public void onResume() {
        super.onResume();
        this.analyticsTrackerDelegate.onResume(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreate reads, so the tracker carries over when the fragment is
        // recreated.
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
    }

    public void setLifeCycleCallback(ListFragmentLifecycleCallback lifeCycleCallback) {
        // Replacing the callback takes effect at the next forwarded event; passing null stops
        // forwarding.
        this.lifeCycleCallback = lifeCycleCallback;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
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
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        this.analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

        // A fragment has no overridePendingTransition of its own, so the animations from the
        // intent extras go to the host activity; both ids default to 0.
        if(intent.hasExtra("callevel.intent.extra.activityTransitionUsed")){
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            getActivity().overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Same handling as startActivity, for launches that expect a result.
        if(intent.hasExtra("callevel.intent.extra.activityTransitionUsed")){
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            getActivity().overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void applyExitTransition() {
        // Always throws; exit transitions are loaded and applied by the host activity.
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the apply the exit transition");
    }

    @Override
    public void loadExitTransition() {
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the exit transition");
    }
}
