/*
 * onCreate starts the view model in one of two ways, depending on whether the current trip extra
 * is present. It then hosts four Compose views: tabs, time frame filter, rank graph and compare
 * graph. These read the view model's state flows and send taps back to it. The tab choice lives in
 * selectedTab here, while the matching mode lives in the view model. selectTab changes both
 * together, and showGraphOf keeps one of the two graphs visible.
 */
package com.ixmevel.callevel.runrank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.RunRankFragmentActivityBinding
import com.ixmevel.callevel.runrank.compose.ComparisonGraphView
import com.ixmevel.callevel.runrank.compose.PersonalBestsRankLineGraph
import com.ixmevel.callevel.runrank.compose.RunRankTabsViews
import com.ixmevel.callevel.runrank.compose.RunRankTimeFilterView
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * Run rank: ranks a trip among the user's similar trips (opened from a trip summary or the Go
 * sign-up pages with the extras "currentTrip" and "similarTrips"), or the personal bests of a
 * record type (opened from the Me tab). Rank shows the rank graph; Compare shows the pace and
 * elevation of one or two trips. Without Go the paywall sits over the screen.
 */
class ActivityComparisonActivity : BaseActivity() {

    private lateinit var binding: RunRankFragmentActivityBinding

    /**
     * Scoped to this activity's viewModelStore. The factory ignores modelClass and always builds
     * an ActivityComparisonViewModel from the app's modules, which is why the cast is unchecked.
     */
    private val viewModel: ActivityComparisonViewModel by ViewModelLazy(
        ActivityComparisonViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ActivityComparisonViewModel(
                        eventLogger = EventLoggerFactory.getEventLogger(),
                        goAccessSettings = PreferencesModule.goAccessSettings(applicationContext),
                        tripDistanceBoundsGenerator = TripsModule.tripDistanceBoundsGenerator(applicationContext),
                        tripsPersister = TripsModule.tripsPersister,
                        tripsManager = TripManager.getInstance(applicationContext),
                        statsSettings = PreferencesModule.statsSettings(applicationContext)
                    ) as T
            }
        }
    )

    // Rank is the first tab; the view model starts in rank mode too.
    private var selectedTab = RunRankTab.RANK

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RunRankFragmentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the current trip is read here; whether it is present decides the trip summary path.
        val currentTrip: Trip? = intent.getParcelableExtra(EXTRA_CURRENT_TRIP)
        if (currentTrip != null) {
            viewModel.initViewModelForActivitySummary(currentTrip, null)
        } else {
            // With no trip, as when opened through callingIntentMeTab, the screen starts on the
            // fastest run pace record for run activities.
            val recordType = RecordTypes.FastestPaceRun
            viewModel.initViewModelForMeTabAndAchievements(
                RunRankRecords.getRunRankRecordFromRecordTypes(recordType, ActivityType.RUN),
                recordType
            )
        }

        // The paywall's visibility is set from the view model's Go access when the screen is
        // created.
        binding.paywallContainer.visibility = if (viewModel.hasGoAccess) View.GONE else View.VISIBLE
        binding.unlockNowBt.setOnClickListener {
            startActivity(
                PaywallLauncher.newInstance()
                    .intentWrapperForCorePaywall(PurchaseChannel.RUN_RANK, false)
                    .buildIntent(this)
            )
        }

        // Both tab taps go through selectTab, never straight to the view model, so the mode and
        // the visible graph stay together.
        binding.tabsView.setContent {
            RunRankTabsViews(
                tab = selectedTab,
                onRankClick = { selectTab(RunRankTab.RANK) },
                onCompareClick = { selectTab(RunRankTab.COMPARE) }
            )
        }
        binding.timeFrameSelector.setContent {
            // collectAsState recomposes the filter each time the view model emits a new uiState.
            val uiState by viewModel.uiState.collectAsState()
            RunRankTimeFilterView(uiState) { viewModel.onTimeFrameClicked(it) }
        }
        binding.rankGraph.setContent {
            val uiState by viewModel.uiState.collectAsState()
            // The rank graph needs both the graph state and the list state; a tap on a point goes
            // back to the view model.
            val listUiState by viewModel.listUiState.collectAsState()
            PersonalBestsRankLineGraph(uiState, listUiState) { viewModel.onGraphPointClicked(it) }
        }
        binding.compareGraph.setContent {
            val compareState by viewModel.compareGraphUiState.collectAsState()
            // The compare graph formats its values with the app locale from LocaleFactory.
            ComparisonGraphView(compareState, LocaleFactory.provider(this).getAppLocale())
        }
        // Both graphs were given content above; this sets their initial visibility to match
        // selectedTab.
        showGraphOf(selectedTab)
    }

    /**
     * Switching between the tabs toggles the view model between rank and compare mode; tapping
     * the tab already shown changes nothing.
     */
    private fun selectTab(tab: RunRankTab) {
        // The early return matters because onToggleClicked flips the view model's mode. Calling it
        // for the tab already shown would put the mode out of step with selectedTab.
        if (tab == selectedTab) {
            return
        }
        selectedTab = tab
        viewModel.onToggleClicked()
        showGraphOf(tab)
    }

    /**
     * The hidden graph is set to GONE, not INVISIBLE, so it takes no layout space.
     */
    private fun showGraphOf(tab: RunRankTab) {
        binding.rankGraph.visibility = if (tab == RunRankTab.RANK) View.VISIBLE else View.GONE
        binding.compareGraph.visibility = if (tab == RunRankTab.COMPARE) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_CURRENT_TRIP = "currentTrip"
        /**
         * callingIntent writes the similar trips under this key. The extra has to be an ArrayList,
         * so the list is copied into one.
         */
        private const val EXTRA_SIMILAR_TRIPS = "similarTrips"

        /**
         * Ranks [currentTrip] among [similarTrips].
         */
        @JvmStatic
        fun callingIntent(context: Context, currentTrip: Trip, similarTrips: List<Trip>): Intent =
            Intent(context, ActivityComparisonActivity::class.java)
                .putExtra(EXTRA_CURRENT_TRIP, currentTrip)
                .putParcelableArrayListExtra(EXTRA_SIMILAR_TRIPS, ArrayList(similarTrips))

        /**
         * The personal bests, from the Me tab.
         */
        @JvmStatic
        fun callingIntentMeTab(context: Context): Intent = Intent(context, ActivityComparisonActivity::class.java)
    }
}
