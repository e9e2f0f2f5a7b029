/*
 * Builds a settings page with two spinners, one for activity type and one for time period (week or
 * month), whose choices feed a stats comparison. The views come from onCreateView, and the page
 * listens on the EventBus only between onResume and onPause. A MeSettingsRefreshEvent hands in the
 * change listener and the personal totals, after which refresh rebuilds both spinners. Choosing a
 * time period saves it to preferences and rebuilds the activity list from those totals. Choosing
 * an activity is stored by the subclass, and both kinds of choice are passed on through
 * ProfileStatsComparisonSettingsChanged.
 */
package com.ixmevel.callevel.profile;

import com.ixmevel.callevel.trips.model.PersonalTotalStat;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixmevel.callevel.component.GenericSpinner;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.type.TimePeriodType;
import com.ixmevel.callevel.database.managers.PersonalStatsManager;
import com.ixmevel.callevel.eventbus.MeSettingsRefreshEvent;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.base.BaseFragment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

abstract public class ProfileStatsComparisonSettingsPageFragment extends BaseFragment {
    private ViewGroup layout;
    protected ActivityTypeSpinner activityTypes;
    private TimePeriodTypeSpinner timePeriods;

    /**
     * Personal totals used to work out which activity types to list. They start empty and are
     * replaced as a whole by each refresh event, so until the first event the activity spinner
     * holds only the "all activities" entry.
     */
    private Map<String, Map<String, PersonalTotalStat>> personalTotals = new ConcurrentHashMap< >();
    /**
     * Null until the first refresh event arrives. Both selection listeners check for null before
     * calling it.
     */
    private ProfileStatsComparisonSettingsChanged settingsChangedListener;

    public static class ActivityTypeSpinner extends GenericSpinner<ActivityType> {
        public ActivityTypeSpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    public static class TimePeriodTypeSpinner extends GenericSpinner<TimePeriodType> {
        public TimePeriodTypeSpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    // Interface between the settings page and the main UI. This lets us implement multiple
    // settings pages with this class implementing all the common code.
    public interface ProfileStatsComparisonSettingsChanged {

        /**
         * This is called when a selection on the settings page changes.
         *
         * @param selectedActivityType Include any activity type with the pushed item.
         * @param selectedTimePeriodType Include any time period type with the pushed item.
         */
        void settingsChanged(String selectedActivityType, TimePeriodType selectedTimePeriodType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.me_stats_comparison_settings_page, container, false);
        activityTypes = layout.findViewById(R.id.activityTypes);
        timePeriods = layout.findViewById(R.id.timePeriods);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    // Store the selected activity type. The derived classes need to implement this as they
    // have different methods of storage.
    abstract protected void storeSelectedActivityType(ActivityType selectedActivityType);

    // Fills the activity type spinner with the distance based activity types that have personal totals.
    protected void setupActivityTypesSpinner() {
        // Populate the select activity type spinner.
        List<ActivityType> activityTypesList = PersonalStatsManager.getPersonalTotalActivityTypes(
                preferenceManager.getStatsComparisonTimePeriodType(), personalTotals);

        // The list is cleared and rebuilt each time it is set up, so repeated calls do not pile up
        // entries. Position 0 is always a null item labelled as all activities.
        activityTypes.removeAllItems();
        String label = getResources().getString(R.string.me_allActivities_nonCaps);
        activityTypes.addItem(null, label);

        for (ActivityType activityType : activityTypesList) {
            // Only distance-based types are offered. A type with totals that is not distance-based
            // is left out.
            if (activityType.getIsDistanceBased()) {
                activityTypes.addItem(activityType, activityType.getActivityUiString(getActivity()));
            }
        }

        // Set the selection listener after the spinner data has been updated.
        activityTypes.post(() -> activityTypes.setOnItemSelectedListener(new ActivityTypeSelectedListener(ProfileStatsComparisonSettingsPageFragment.this)));
    }

    private static class ActivityTypeSelectedListener implements AdapterView.OnItemSelectedListener {
            /**
             * The listener is static and reaches the page only through this reference.
             */
            final  ProfileStatsComparisonSettingsPageFragment page;

            ActivityTypeSelectedListener(ProfileStatsComparisonSettingsPageFragment page) {
                this.page = page;
            }

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                ActivityTypeSpinner activitySpinner = (ActivityTypeSpinner) adapterView;
                ActivityType activityType = activitySpinner.getGenericItemAtPosition(position);

                // The choice is stored before the listener hears of it, including the null "all
                // activities" choice.
                page.storeSelectedActivityType(activityType);

                if(page.settingsChangedListener != null) {
                    // The null item is reported with the fixed name "Overview" in place of an
                    // activity name. The time period argument is always null here.
                    if (activityType != null) {
                        page.settingsChangedListener.settingsChanged(activityType.getName(), null);
                    } else {
                        page.settingsChangedListener.settingsChanged("Overview", null);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // do nothing
            }
        }

    private static class TimePeriodTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        final  ProfileStatsComparisonSettingsPageFragment page;

        TimePeriodTypeSelectedListener(ProfileStatsComparisonSettingsPageFragment page) {
            this.page = page;
        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            TimePeriodTypeSpinner timePeriodSpinner = (TimePeriodTypeSpinner) adapterView;
            TimePeriodType timePeriodType = timePeriodSpinner.getGenericItemAtPosition(position);

            // The preference must be written before the activity spinner is rebuilt, because
            // setupActivityTypesSpinner reads the time period from preferences to choose which
            // types to list.
            RKPreferenceManager.getInstance(adapterView.getContext()).setStatsComparisonTimePeriodType(timePeriodType);
            page.setupActivityTypesSpinner();

            // Only non-null periods are reported, and the activity argument is always null.
            if(page.settingsChangedListener != null && timePeriodType != null) {
                page.settingsChangedListener.settingsChanged(null, timePeriodType);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // do nothing
        }
    }

    private void setupTimePeriodsSpinner() {
        timePeriods.removeAllItems();
        timePeriods.addItem(TimePeriodType.WEEK, TimePeriodType.WEEK.getName(getActivity()));
        timePeriods.addItem(TimePeriodType.MONTH, TimePeriodType.MONTH.getName(getActivity()));
        // The listener is attached before setSelection, so the selection set below can reach it.
        timePeriods.setOnItemSelectedListener(new TimePeriodTypeSelectedListener(ProfileStatsComparisonSettingsPageFragment.this));

        // A saved period that is not WEEK or MONTH gives -1. For example, with no match the
        // spinner falls back to position 0, which is WEEK.
        int periodTypePosition = timePeriods.getPositionOfGenericItem(preferenceManager.getStatsComparisonTimePeriodType());
        timePeriods.setSelection(periodTypePosition == -1 ? 0 : periodTypePosition);
    }

    private void refresh() {
        setupActivityTypesSpinner();
        setupTimePeriodsSpinner();
        // Asks the page's views to redraw after both spinners have been rebuilt.
        layout.invalidate();
    }

    /**
     * Response to the MeSettingsRefreshEvent that will force the stats page to refresh.
     * @param meSettingsRefreshEvent The event that's received.
     */
    @SuppressWarnings("unused")
    public void updateSettings(MeSettingsRefreshEvent meSettingsRefreshEvent) {
        // Each event replaces both the listener and the totals before the rebuild, so the spinners
        // are built from the totals this event carries.
        settingsChangedListener = meSettingsRefreshEvent.getSettingsChangedListener();
        personalTotals = meSettingsRefreshEvent.getPersonalTotals();
        refresh();
    }
}
