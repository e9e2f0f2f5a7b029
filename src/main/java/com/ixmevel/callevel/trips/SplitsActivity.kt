/*
 * Shows a trip's splits in a ViewPager2. The trip comes from a parcelable intent extra and its
 * points come from the shared trip data store. A splits calculator turns them into distance splits
 * and workout splits. A second, tabbed page for workout intervals appears only when workout splits
 * exist; otherwise the pager has one page and the tab strip is hidden. The fields are set in
 * onCreate before the adapter is attached, because the adapter reads them as it builds pages.
 */
package com.ixmevel.callevel.trips

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Split
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class SplitsActivity : BaseFragmentActivity() {
    private var trip: Trip? = null
    private var distanceSplits: List<Split>? = null
    private var workoutSplits: List<Split>? = null
    private var displayWorkoutTab = false
    private var useMetric = false

    companion object {
        const val TRIP_OBJECT_KEY = "tripObject"
        private const val SUMMARY_PAGE = "summaryPage"
    }

    private inner class PagerAdapter constructor(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        private var distanceFragment: SplitsFragment? = null
        private var workoutFragment: SplitsFragment? = null

        override fun createFragment(i: Int): Fragment {
            // If the trip extra is missing or has no activity type, the type falls back to RUN
            // with a warning, so the fragment still gets one.
            val activityType = trip?.activityType
                ?: ActivityType.RUN.also { LogUtil.w("SplitsActivity", "Activity type for trip is null. Setting to RUN") }

            // Page 0 is always the distance splits. Any other index is the workout page, which
            // exists only when displayWorkoutTab is true. Each fragment is built once and then
            // reused on later calls.
            return if (i == 0) {
                if (distanceFragment == null) {
                    distanceFragment = SplitsFragment.newInstance(
                        distanceSplits,
                        activityType,
                        true
                    )
                }
                distanceFragment!!
            } else {
                if (workoutFragment == null) {
                    workoutFragment =
                        SplitsFragment.newInstance(workoutSplits, activityType, false)
                }
                workoutFragment!!
            }
        }

        override fun getItemCount(): Int {
            return if (displayWorkoutTab) 2 else 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splits)

        val pager = findViewById<ViewPager2>(R.id.viewPager2)
        val slidingTabs = findViewById<TabLayout>(R.id.sliding_tabs)

        trip = intent.getParcelableExtra(TRIP_OBJECT_KEY)
        // The points are copied into a new list, so the calculator works on a snapshot instead of
        // the store's own collection.
        val tripPoints = ArrayList(TripDataStoreImpl.getInstance().tripPoints)
        useMetric = preferenceManager.metricUnits

        val splitsCalculator = HistoricalSplitsCalculator(this, useMetric, trip, tripPoints)

        distanceSplits = splitsCalculator.distanceSplits
        workoutSplits = splitsCalculator.workoutSplits
        // Both null and empty workout splits hide the workout tab.
        displayWorkoutTab = !workoutSplits.isNullOrEmpty()

        pager.adapter = PagerAdapter(this)

        if (displayWorkoutTab) {
            // Position 0 is titled kilometers or miles to match the unit setting used for the
            // splits. Position 1 is titled workout intervals.
            TabLayoutMediator(slidingTabs, pager) { tab: TabLayout.Tab, position: Int ->
                if (position == 0) {
                    tab.text = getString(
                        if (useMetric) {
                            R.string.global_kilometers
                        } else {
                            R.string.global_miles
                        }
                    )
                } else {
                    tab.text = getString(R.string.splits_workoutIntervals)
                }
            }.attach()
        } else {
            slidingTabs.visibility = View.GONE
        }

        // This is null when the extra is absent, and it is passed to the event as it is.
        val summaryPage = intent.getStringExtra(SUMMARY_PAGE)

        ViewEventNameAndProperties.ActivityInsightsViewed(type = summaryPage, insightType = "Splits").also {
            EventLoggerFactory.getEventLogger().logEventExternal(it.name, it.properties)
        }
    }
}
