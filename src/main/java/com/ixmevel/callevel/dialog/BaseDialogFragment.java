/*
 * Base dialog that ties each dialog into the app's analytics tracking. It takes an analytics
 * tracker delegate from EventLoggerFactory when constructed, may swap it for one restored from
 * saved state in onCreate, and reports pause and resume to it. The attribute setters only forward
 * to that delegate. Subclasses name their screen for logging by overriding getViewEventName and
 * getLoggableType, which report nothing by default.
 */
package com.ixmevel.callevel.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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

public class BaseDialogFragment extends DialogFragment implements RKAnalyticsViewEvents {

    /**
     * Replaced in onCreate when the saved state holds one under "analyticsTracker", so a recreated
     * dialog keeps the restored delegate instead of the fresh one from the constructor.
     */
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;
    /**
     * Null until onCreate runs.
     */
    protected RKPreferenceManager preferenceManager;

    public BaseDialogFragment() {
        analyticsTrackerDelegate = EventLoggerFactory.INSTANCE.analyticsTrackerDelegate();
    }

    /**
     * Absent by default; passed to the delegate on every pause.
     */
    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is available here because onCreate runs after the fragment is attached.
        preferenceManager = RKPreferenceManager.getInstance(getActivity());

        // Checked for null first so a missing entry keeps the constructor's delegate.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable("analyticsTracker") != null) {
            analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause passes the view event name and loggable type, while resume passes only the
        // activity.
        analyticsTrackerDelegate.onPause(getActivity(), getViewEventName(), getLoggableType());
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTrackerDelegate.onResume(getActivity());
    }

    /**
     * The activity this dialog is attached to, or null when it is not attached (the same as
     * getActivity()).
     */
    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public void putAnalyticsAttribute(String key, int value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    public void incrementAnalyticsAttribute(String key) {
        analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    public void setNumericDefaultAttributes(List<String> list) {
        analyticsTrackerDelegate.setNumericDefaultAttributes(list);
    }

    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    public void putAnalyticsAttribute(String key, String value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    public void putInternalOnlyAnalyticsAttribute(EventProperty key, String value) {
        analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(key, value);
    }

    public void setDefaultAttributesWithMap(Map<String, String> defaultAnalyticsAttributes) {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(defaultAnalyticsAttributes);
    }

    /**
     * Uses the fragment's current tag, which is null for a dialog that has not been added before.
     */
    public void show(FragmentManager manager) {
        super.show(manager, getTag());
    }
}
