package com.ixmevel.callevel.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixmevel.callevel.core.util.AutoDisposable;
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
 * Base of the app's fragments: the settings they read, the analytics view events that
 * {@link BaseListFragment} and {@link BaseActivity} log, activity transitions, and a disposable
 * container bound to the fragment's lifecycle.
 */
public class BaseFragment extends Fragment implements RKAnalyticsViewEvents, StartActivityTransitionInterface {

    protected RKPreferenceManager preferenceManager;
    protected UserSettings userSettings;
    protected GoAccessSettings goAccessSettings;

    protected final AutoDisposable autoDisposable = new AutoDisposable();

    /**
     * Cleared when the fragment's view is destroyed.
     */
    protected final AutoDisposable viewAutoDisposable = new AutoDisposable();

    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;

    public BaseFragment() {
        this.analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        this.userSettings = UserSettingsFactory.getInstance(context.getApplicationContext());
        this.goAccessSettings = PreferencesModule.goAccessSettings(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoDisposable.bindTo(getLifecycle());
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            this.analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAutoDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
    }

    @Override
    public void onPause() {
        super.onPause();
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
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
    }

    public AutoDisposable getAutoDisposable() {
        return autoDisposable;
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
        applyStartTransition(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applyStartTransition(intent);
    }

    private void applyStartTransition(Intent intent) {
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            requireActivity().overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void applyExitTransition() {
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the apply the exit transition");
    }

    @Override
    public void loadExitTransition() {
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the exit transition");
    }
}
