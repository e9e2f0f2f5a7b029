/*
 * Lets the user pick an activity type from two tabbed lists: outdoor (GPS) at tab 0 and indoor on
 * the other tab, shown in a ViewPager2 whose tab labels come from a TabLayoutMediator. onCreate
 * reads the stored activity type and tracking mode and then builds the pager. The page-change
 * callback writes the tracking mode back on each selection and counts segment analytics. While the
 * activity is resumed it listens on the event bus; a posted String becomes the result and the
 * activity finishes. onPause logs the final segment and saves the mode derived from
 * currentTabIndex.
 */
package com.ixmevel.callevel

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.ixmevel.callevel.activityList.indoorOutdoor.ActivityListOrigin
import com.ixmevel.callevel.activityList.indoorOutdoor.ActivityTypeListFragment
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings
import com.ixmevel.callevel.pro.databinding.SelectActivityBinding
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.ImmutableList
import com.squareup.otto.Subscribe

class SelectActivityTypeActivity : BaseFragmentActivity() {
    /**
     * Seeded in onCreate from the stored tracking mode value and updated on every page selection.
     * onPause reads it to log the final segment and save the mode.
     */
    private var currentTabIndex = 0

    private lateinit var viewPager: ViewPager2
    private lateinit var eventBus: EventBus
    /**
     * Name of the current activity type, handed to every list fragment. It is replaced with RUN's
     * name when the outdoor tab is selected and the current type is not live trackable.
     */
    private lateinit var activityType: String
    /**
     * Assigned in onCreate so both lateinit fields are set before any page callback runs.
     * createFragment overwrites each one whenever the adapter builds that page.
     */
    private lateinit var gpsListFragment: ActivityTypeListFragment
    private lateinit var stopwatchListFragment: ActivityTypeListFragment

    /**
     * Lazy, so the settings are only looked up on first use, once the activity exists as a
     * context.
     */
    private val currentTrackingSettings: CurrentTrackingSettings by lazy { PreferencesModule.currentTrackingSettings(this) }

    /**
     * Log activity type pressed event for analytics
     */
    private fun logActivityTypePressed(screenTapped: String) {
        val event = ActionEventNameAndProperties.StartScreenActivityTypeScreenButtonPressedAndroid(screenTapped)
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }

    private fun logActivityTypeScreenViewed() {
        val event = ViewEventNameAndProperties.StartScreenActivityTypeScreenViewedAndroid()
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }
    /**
     * Sets up the view pager with its adapter and a page change callback that updates prefs
     */
    private fun setupPager() {
        val callbacks: ViewPager2.OnPageChangeCallback =
            object : ViewPager2.OnPageChangeCallback() {
                // Set by the first onPageScrolled that is not a fake drag. Nothing here resets it,
                // so once set, every later selection is logged as a press.
                internal var wasPressedByUser = false

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    if (!viewPager.isFakeDragging) {
                        wasPressedByUser = true
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    // The page position is saved directly as the tracking mode value, the same
                    // convention onCreate uses when it turns trackingMode.value into a tab index.
                    currentTrackingSettings.trackingMode = TrackingMode.fromValue(position)
                    val currentType =
                        ActivityType.activityTypeFromName(activityType)

                    // An unknown activity name returns here, so the adapter refresh, segment
                    // counting and logging are all skipped for this selection; currentTabIndex is
                    // still updated.
                    if (currentType == null) {
                        currentTabIndex = position
                        return
                    }
                    // When the outdoor tab is chosen while the stored type cannot be tracked live,
                    // the selection falls back to RUN and is saved. The outdoor tab therefore
                    // never keeps a type that is not live trackable.
                    if (!currentType.isLiveTrackable) {
                        if (position == GPS_ACTIVITIES_TAB_INDEX) {
                            activityType = ActivityType.RUN.getName()
                            currentTrackingSettings.activityType = activityType
                        }
                    }

                    // Refreshes the list on the selected page and increments that segment's
                    // counter. The press event is only logged if a user scroll has been seen.
                    if (position == GPS_ACTIVITIES_TAB_INDEX) {
                        gpsListFragment.activitiesAdapter?.notifyDataSetChanged()
                        incrementAnalyticsAttribute(GPS_ATTRIBUTE_NAME)
                        if (wasPressedByUser) {
                            logActivityTypePressed("Outdoor Mode Tab")
                        }
                    } else {
                        stopwatchListFragment.activitiesAdapter?.notifyDataSetChanged()
                        incrementAnalyticsAttribute(STOPWATCH_ATTRIBUTE_NAME)
                        if (wasPressedByUser) {
                            logActivityTypePressed("Indoor Mode Tab")
                        }
                    }
                    currentTabIndex = position
                }
            }

        // The callback is registered before the adapter is set. setCurrentItem with smooth
        // scrolling off jumps straight to the tab restored in onCreate.
        val adapter: FragmentStateAdapter = SelectActivityPagerAdapter(supportFragmentManager, lifecycle)
        viewPager.registerOnPageChangeCallback(callbacks)
        viewPager.adapter = adapter
        viewPager.setCurrentItem(currentTabIndex, false)
    }

    /**
     * Always two pages: position 0 gets the outdoor list and any other position gets the indoor
     * list. Both are built with the same activityType, the START_SCREEN origin and a false flag.
     */
    inner class SelectActivityPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * A new fragment instance is created for every request and kept as the current page reference.
         */
        override fun createFragment(position: Int): Fragment {
            return if (position == GPS_ACTIVITIES_TAB_INDEX) {
                ActivityTypeListFragment.newInstance(
                    TrackingMode.OUTDOOR_TRACKING_MODE.value,
                    activityType, ActivityListOrigin.START_SCREEN,
                    false,
                ).also { gpsListFragment = it }
            } else {
                ActivityTypeListFragment.newInstance(
                    TrackingMode.INDOOR_TRACKING_MODE.value,
                    activityType, ActivityListOrigin.START_SCREEN,
                    false,
                ).also { stopwatchListFragment = it }
            }
        }
        override fun getItemCount(): Int {
            return 2
        }

    }

    /**
     * Logs "Back" only after the base class has handled the back action.
     */
    override fun customOnBackPressed() {
        super.customOnBackPressed()
        logActivityTypePressed("Back")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SelectActivityBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        eventBus = EventBus.getInstance()
        // Read before the fragments are created, because each fragment receives it.
        activityType = currentTrackingSettings.activityType

        gpsListFragment = ActivityTypeListFragment.newInstance(
            TrackingMode.OUTDOOR_TRACKING_MODE.value,
            activityType, ActivityListOrigin.START_SCREEN,
            false,
        )

        stopwatchListFragment = ActivityTypeListFragment.newInstance(
            TrackingMode.INDOOR_TRACKING_MODE.value,
            activityType, ActivityListOrigin.START_SCREEN,
            false,
        )

        // The stored mode's value becomes the tab index, so a value of 0 opens the outdoor tab.
        currentTabIndex = currentTrackingSettings.trackingMode.value
        viewPager = binding.viewPager2

        // Gives both segment counters numeric defaults before onPageSelected starts incrementing
        // them.
        setNumericDefaultAttributes(
            ImmutableList.of(
                GPS_ATTRIBUTE_NAME,
                STOPWATCH_ATTRIBUTE_NAME,
            ),
        )
        // Logs the starting segment as the name of the matching mode, or null if fromValue finds
        // no mode for the index.
        putAnalyticsAttribute(STARTING_SEGMENT, TrackingMode.fromValue(currentTabIndex)?.name)
        val slidingTabs = binding.slidingTabs

        setupPager()
        logActivityTypeScreenViewed()

        // Sends toolbar navigation through the back dispatcher rather than finishing directly, so
        // it follows the same back path as the system back button.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Tab labels use the same index rule as the adapter. attach runs after setupPager because
        // TabLayoutMediator needs an adapter already set on the pager.
        val mediator = TabLayoutMediator(slidingTabs, viewPager) { tab, position ->
            if (position == GPS_ACTIVITIES_TAB_INDEX) {
                tab.setText(com.ixmevel.callevel.ui.R.string.outdoor_mode)
            } else {
                tab.setText(com.ixmevel.callevel.ui.R.string.indoor_mode)
            }
        }
        mediator.attach()
    }


    override fun onPause() {
        // The final segment is logged before super.onPause runs.
        putAnalyticsAttribute(FINAL_SEGMENT, TrackingMode.fromValue(currentTabIndex)?.name)
        super.onPause()
        eventBus.unregister(this)
        // Saves the mode from the last selected tab: index 0 gives outdoor and any other index
        // gives indoor.
        currentTrackingSettings.trackingMode =
            if (currentTabIndex == GPS_ACTIVITIES_TAB_INDEX) TrackingMode.OUTDOOR_TRACKING_MODE else TrackingMode.INDOOR_TRACKING_MODE
    }

    override fun onResume() {
        super.onResume()
        // Registration here pairs with the unregister call in onPause, so setActivity only
        // receives events while the activity is in the foreground.
        eventBus.register(this)
    }


    /**
     * An Otto subscriber: any String posted on the bus while the activity is resumed is taken as
     * the chosen type. It is returned under EXTRA_ACTIVITY_TYPE with RESULT_OK, and the activity
     * finishes.
     */
    @Subscribe
    fun setActivity(activityType: String) {
        val resultIntent = Intent()
        resultIntent.putExtra(EXTRA_ACTIVITY_TYPE, activityType)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    companion object {
        const val TAG = "SelectActivityTypeActivity"
        const val EXTRA_ACTIVITY_TYPE = "activityType"
        /**
         * Tab 0 is the outdoor list; every other index is treated as indoor.
         */
        const val GPS_ACTIVITIES_TAB_INDEX = 0
        const val PAGE_NAME: String = "app.start.activitytype"

        private const val STARTING_SEGMENT = "Starting segment"
        private const val FINAL_SEGMENT = "Final segment"
        private const val GPS_ATTRIBUTE_NAME = "GPS Segment Selected"
        private const val STOPWATCH_ATTRIBUTE_NAME = "Stopwatch Segment Selected"
    }
}
