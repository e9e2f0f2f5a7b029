/*
 * Base of the app's preference screens: it takes the app's preference manager and user settings on
 * attach, gives the app's list preferences their own dialog, and sends view analytics to an
 * AnalyticsTrackerDelegate. The delegate comes from EventLoggerFactory at construction. It is
 * written into the saved state and replaced by the saved one on re-creation, so a restored screen
 * keeps the tracker state it saved. onResume and onPause report the screen to the delegate, and
 * the attribute setters pass straight through to it. Subclasses name the screen by overriding
 * getViewEventName and getLoggableType.
 */
package com.ixmevel.callevel.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKListPreferenceDialogFragmentCompat;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.utils.RKListPreference;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * Base of the app's preference screens: the settings they read and the analytics view events
 * that {@link BaseFragment} logs, for a {@link PreferenceFragmentCompat}.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements RKAnalyticsViewEvents {

    protected RKPreferenceManager rkPreferenceManager;
    protected UserSettings userSettings;

    protected final AutoDisposable autoDisposable = new AutoDisposable();

    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;

    public BasePreferenceFragment() {
        this.analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are null before onAttach, so code that runs earlier, such as the
        // constructor, can't read them.
        this.rkPreferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        this.userSettings = UserSettingsFactory.getInstance(context.getApplicationContext());
    }

    /**
     * The app's list preferences open their own list dialog; the library shows the others.
     */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof RKListPreference) {
            // The tag check stops a second dialog from opening when the preference is clicked
            // again while one is showing, or when the fragment manager has already re-added the
            // dialog.
            if (getParentFragmentManager().findFragmentByTag(RK_LIST_DIALOG_TAG) == null) {
                RKListPreferenceDialogFragmentCompat dialog = RKListPreferenceDialogFragmentCompat.Companion.newInstance(preference.getKey());
                dialog.setTargetFragment(this, 0);
                dialog.show(getParentFragmentManager(), RK_LIST_DIALOG_TAG);
            }
            // Returns even when a dialog is already shown, so the library never opens its own
            // dialog for an app list preference.
            return;
        }
        super.onDisplayPreferenceDialog(preference);
    }

    private static final String RK_LIST_DIALOG_TAG = "RKListPreferenceDialog";

    /**
     * The app's preference manager; set once the fragment is attached.
     */
    protected RKPreferenceManager getPreferences() {
        return rkPreferenceManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoDisposable.bindTo(getLifecycle());
        // Only a saved, non-null delegate replaces the one the constructor made; on a first start
        // the factory's delegate stays.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            this.analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause passes the screen's name and type, which are absent unless a subclass overrides
        // them; onResume passes only the activity.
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
        // Saved under the same key that onCreate reads, so the delegate must stay Serializable for
        // the round trip.
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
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
        // The attribute methods from here on only forward to the current delegate, so after a
        // restore they reach the restored one.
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
}
