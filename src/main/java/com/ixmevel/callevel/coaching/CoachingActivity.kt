/*
 * Hosts a two-page pager of workout pickers, one-offs at position 0 and pace at position 1, with
 * matching tabs. It logs the screen view, tab selections and back presses to the event logger.
 * Launch extras may name the class that both pages receive and a tab to open. The tab index lives
 * in this activity's private preferences and is rewritten on every pause. Activity results are
 * forwarded to the one-offs fragment.
 */
package com.ixmevel.callevel.coaching

import com.ixmevel.callevel.training.IntervalWorkoutFragment
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.ixmevel.callevel.preference.PreferencesModule
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.CoachingBinding
import com.ixmevel.callevel.ui.base.BaseFragmentActivity
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.base.Optional

class CoachingActivity : BaseFragmentActivity() {

    companion object {}

    /**
     * Holds 0 for one-offs or 1 for pace. The page callback updates it, and onPause saves it.
     */
    private var currentTabIndex: Int = 0
    private lateinit var viewPagerCallback: ViewPager2.OnPageChangeCallback
    private lateinit var binding: CoachingBinding
    private lateinit var intervalFragment: Fragment
    private lateinit var viewPager: ViewPager2
    private lateinit var localPreferences: SharedPreferences
    /**
     * Passed to both fragments. onCreate replaces it when the extras name another class, before
     * the pager's pages are created.
     */
    private var redirectClass: Class<*> = CalleVelActivity::class.java

    override fun customOnBackPressed() {
        super.customOnBackPressed()
        logWorkoutSelectionPressed("Back")
    }

    override fun getViewEventName(): Optional<String> = Optional.of("app.training.coach.activity")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // intervalFragment is only assigned in createFragment; a restored page is looked up
        // in the fragment manager instead.
        val target = if (::intervalFragment.isInitialized) intervalFragment
        else supportFragmentManager.fragments.firstOrNull { it is IntervalWorkoutFragment }
        target?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = CoachingBinding.inflate(layoutInflater)

        localPreferences = getPreferences(Context.MODE_PRIVATE)

        intent.extras?.let {
            val extras = it

            // Defaults to CalleVelActivity unless the extras name another class.
            var redirectClassKey = redirectClass.name
            if (extras.containsKey("redirectClassKey")) {
                // If the key is present but its value is null, the !! throws.
                redirectClassKey = extras.getString("redirectClassKey")!!
            }

            // A requested tab is stored in preferences instead of being set on currentTabIndex
            // directly. It is read back further down in onCreate.
            if (extras.containsKey("selectedCoachingTab")) {
                localPreferences.edit()
                    .putInt(
                        "selectedCoachingTab",
                        extras.getInt("selectedCoachingTab")
                    ).apply()
            }

            // A name that matches no class makes forName throw here.
            redirectClass = Class.forName(redirectClassKey)
        }

        setContentView(binding.root)

        logWorkoutSelectionViewed()

        // Must run before currentItem is set and before the tabs are attached, because both use
        // the lateinit viewPager.
        setupViewPager()

        binding.toolbar.toolbar.apply {
            setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        supportActionBar?.let {
            // The stored tab is restored only when an action bar exists and has no navigation
            // items. Otherwise currentTabIndex stays 0 and the one-offs page opens.
            if (it.navigationItemCount == 0) {
                currentTabIndex = localPreferences.getInt("selectedCoachingTab", 0)
            }
        }

        viewPager.currentItem = currentTabIndex
        setupTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback that setupViewPager registered in onCreate.
        viewPager.unregisterOnPageChangeCallback(viewPagerCallback)
    }

    override fun onPause() {
        super.onPause()
        PreferencesModule.rxWorkoutSettings(this).setRxWorkoutJustCompletedSurvey(false)

        // Saving on each pause reopens the last viewed page next time, unless the extras request a
        // different tab.
        localPreferences.edit().putInt("selectedCoachingTab", currentTabIndex).apply()
    }

    private fun logWorkoutSelectionPressed(buttonLabel: String) {
        ActionEventNameAndProperties.StartScreenWorkoutSelectionScreenButtonPressedAndroid(
            buttonLabel
        ).apply {
            EventLoggerFactory.eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logWorkoutSelectionViewed() {
        ViewEventNameAndProperties.StartScreenWorkoutSelectionScreenViewedAndroid()
            .apply {
                EventLoggerFactory.eventLogger.logEventExternal(name, properties)
            }
    }

    private fun setupTabs() {
        // Only positions 0 and 1 get a title and id, matching the adapter's two pages.
        TabLayoutMediator(binding.slidingTabs, viewPager) { tab, position ->
            when (position) {
                0 -> {
                    tab.text = getString(R.string.trainingPlan_oneOffsTabTitle)
                    tab.id = R.id.sliding_tab_one_offs
                }
                1 -> {
                    tab.text = getString(R.string.trainingPlan_PaceTabTitle)
                    tab.id = R.id.sliding_tab_pace
                }
            }
        }.attach()
    }

    private fun setupViewPager() {

        // Keeps currentTabIndex in step with the pager. Any position other than 0 is logged as the
        // pace tab.
        viewPagerCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                if (position == 0) {
                    logWorkoutSelectionPressed("One Offs Tab")
                } else {
                    logWorkoutSelectionPressed("Pace Tab")
                }
            }
        }
        val pagerAdapter = object : FragmentStateAdapter(this@CoachingActivity) {
            override fun getItemCount(): Int {
                // Must match the positions handled in createFragment and setupTabs.
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        // Only page 0 is kept in a field so onActivityResult can reach it. If the
                        // adapter creates the page again, the field points at the newest instance.
                        IntervalWorkoutFragment.newInstance(redirectClass).also {
                            intervalFragment = it
                        }
                    }
                    else -> {
                        TargetPaceWorkoutFragment.newInstance(redirectClass)
                    }
                }
            }
        }
        viewPager = binding.viewPager2.apply {
            // With only two pages, a limit of one keeps the other page alive while either page is
            // shown.
            this.offscreenPageLimit = 1
            this.adapter = pagerAdapter
            this.registerOnPageChangeCallback(viewPagerCallback)
        }
    }
}
