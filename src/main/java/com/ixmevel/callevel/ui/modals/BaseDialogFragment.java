/*
 * A dialog fragment base that hands its analytics attribute and purchase-channel setters straight
 * to a tracker delegate and ties that delegate to the fragment lifecycle. The delegate comes from
 * the logger factory when the fragment is built. In onCreate it may be replaced by one restored
 * from saved state. It then receives resume and pause callbacks, and on pause also the view's
 * event name and loggable type, which both default to absent here. show(FragmentManager) adds a
 * fallback path for showing the dialog.
 */
package com.ixmevel.callevel.ui.modals;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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
     * Ready as soon as the fragment is constructed; onCreate replaces it only if the saved state
     * holds a serialized delegate under analyticsTracker.
     */
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    protected RKPreferenceManager preferenceManager;

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    @Override
    public void incrementAnalyticsAttribute(final String key) {
        analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only in onCreate, so the field is null until then.
        preferenceManager = RKPreferenceManager.getInstance(getActivity());
        if (savedInstanceState != null) {
            // Only a non-null serialized value replaces the delegate, so a bundle without the key
            // keeps the factory instance.
            if (savedInstanceState.getSerializable("analyticsTracker") != null) {
                analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses this fragment's getters, so a subclass that overrides them is reported under its
        // own name and type on pause.
        analyticsTrackerDelegate.onPause(getActivity(), getViewEventName(), getLoggableType());
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTrackerDelegate.onResume(getActivity());
    }

    @Override
    public void putAnalyticsAttribute(final String key, final int val) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, val);
    }

    @Override
    public void putAnalyticsAttribute(final String key, final String value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putInternalOnlyAnalyticsAttribute(final EventProperty key, final String value) {
        analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(key, value);
    }

    @Override
    public void setDefaultAttributesWithMap(final Map<String, String> analyticsMap) {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(analyticsMap);
    }

    @Override
    public void setNumericDefaultAttributes(final List<String> args) {
        analyticsTrackerDelegate.setNumericDefaultAttributes(args);
    }

    @Override
    public void setPurchaseChannel(final Optional<PurchaseChannel> purchaseChannel) {
        analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    /**
     * Shows the dialog under its current tag; if the normal show throws, for example because the
     * activity state has already been saved, the fragment is added in a fresh transaction
     * committed with commitAllowingStateLoss instead.
     */
    public void show(final FragmentManager manager) {
        try {
            super.show(manager, getTag());
        } catch (final Exception e) {
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, getTag());
            ft.commitAllowingStateLoss();
        }
    }
}
