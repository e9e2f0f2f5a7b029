/*
 * Shows a user's personal stats as a Compose screen inside a fragment. The screen has tabs for
 * weekly, monthly and yearly periods, an average for the selected stat with an activity filter,
 * and a line chart, or a blurred empty state with a call to action when there are no stats. Below
 * them, a row of stat cards compares the current period with a chosen one. The view model loads
 * stats when the view is created and publishes a ProfileStatsUiState; tab, activity and stat
 * choices are passed back to it, and the UI recomposes from each new state. The chart's selected
 * marker index is local Compose state, written by the marker listener and by tab clicks, and it
 * decides which period the cards compare against. The stats list holds the current period at index
 * 0, so chart values, axis dates and card lookups are reversed to put the current period at the
 * last index.
 */
package com.ixmevel.callevel.me.profile.stats

import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.RKTypefaceProvider
import com.ixmevel.callevel.core.extensions.formatDistanceForLocale
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.toStringWithNoDecimalPlaces
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.events.MeEvents
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.profile.state.ProfileStatsUiState
import com.ixmevel.callevel.me.profile.ui.compose.MeTabChartActivityListDropdownSpinner
import com.ixmevel.callevel.me.profile.ui.compose.MeTimeFrameStatsChartView
import com.ixmevel.callevel.me.profile.ui.compose.ProfileStatsBlurredGraphView
import com.ixmevel.callevel.me.profile.ui.compose.ProfileStatsTabTimeFrameSelectorView
import com.ixmevel.callevel.me.profile.ui.compose.ProgressAvgStatView
import com.ixmevel.callevel.me.profile.ui.compose.StatsTypeFilterList
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.Stats
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.trips.util.ActivityTypeComparator
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKScreen
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.extensions.safePerformHapticFeedback
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarker
import com.patrykandpatrick.vico.compose.cartesian.marker.CartesianMarkerVisibilityListener
import com.patrykandpatrick.vico.compose.cartesian.marker.LineCartesianLayerMarkerTarget
import java.util.Locale
import kotlin.math.ceil

/**
 * Hosts the stats screen. Most helpers call requireContext(), so they may only run while the
 * fragment is attached.
 */
class ProfileStatsLineGraphFragment : BaseFragment() {

    /**
     * Built lazily on first access. Its comparator reads the lazy locale, so the first access must
     * come after the fragment has a context.
     */
    internal val viewModel by viewModelBuilder {
        ProfileStatsViewModel(
            ProfileStatsRepositoryImpl.getInstance(requireContext()),
            EventLoggerFactory.getEventLogger(),
            ActivityTypeComparator(locale, requireContext())
        )
    }
    /**
     * System locale from the locale provider, used by every date, number and distance formatter
     * here and by the activity comparator.
     */
    private val locale: Locale by lazy { LocaleFactory.provider(requireContext()).systemLocale }
    /**
     * Source of the "units" flag: true is read as metric (meters, metric distance), and false or
     * missing means imperial.
     */
    private val userSettingsFactory by lazy { UserSettingsFactory.getInstance(requireContext()) }

    /**
     * Weekly and monthly tabs use a plural resource with quantity 6, passing 6 as the first format
     * argument and the formatted average as the second. The yearly tab uses a plain string with
     * only the value.
     */
    private fun getAvgStatsData(uiState: ProfileStatsUiState): String {
        val statType = uiState.selectedTimeSegment.avgStatStrRes
        val value = formatActiveStatWithUnits(uiState.selectedStatsType, uiState.avgStatsData)
        return when(uiState.selectedTimeSegment){
            StatsTabEnum.WEEKLY_TAB,
            StatsTabEnum.MONTHLY_TAB -> resources.getQuantityString(statType, 6, 6, value)
            StatsTabEnum.YEARLY_TAB->getString(statType, value)
        }
    }

    /**
     * Holds the PersonalTotalStatsBuilder object; formatActiveStat uses it to turn a
     * PersonalTotalStat into Stats before formatting.
     */
    private val statsBuilder by lazy {
        PersonalTotalStatsBuilder
    }

    /**
     * Formatter created for PrimaryDisplay.PACE. This is why AVG_PACE text is read from the
     * formatted stats' primaryDisplay field.
     */
    private val statsFormatter by lazy {
        StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, requireContext())
    }

    /**
     * Starts the stats load before composing, so the first frames may show the empty state until
     * the view model publishes data.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel.loadPersonalStats()
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // fragment itself, so it is released when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                RKTheme {
                    ProfileStatsView()
                }
            }
        }
    }

    /**
     * Places ProfileStatsView in a full-size column padded by the insets that RKScreen passes in
     * as it.
     */
    @Composable
    private fun PreviewProfileStats() {
        RKScreen(TextSource.Str("test"), {}) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProfileStatsView()
            }
        }
    }

    @Composable
    fun ProfileStatsView(){
        // Tab labels follow the enum's declaration order, which is the order the selector shows
        // them.
        val tabs = StatsTabEnum.entries.map { requireContext().getString(it.stringRes) }

        // Recomposes the whole screen on every new uiState emission.
        val uiState by viewModel.uiState.collectAsState()
        val isStatsListEmpty = uiState.statsList.isEmpty()
        // remember has no keys, so the default is computed only on first composition. Later resets
        // happen in the LaunchedEffect below and in the tab click handler.
        var userSelectedMarkerIndex by remember { mutableIntStateOf(uiState.defaultMarkerLocation(uiState.selectedTimeSegment)) }

        /**
         * When the stats list changes and the selected marker index no longer fits it,
         * move the marker back to its default location for the selected time segment.
         */
        LaunchedEffect(uiState.statsList) {
            // avoid resetting if no stats available yet
            if (uiState.statsList.isNotEmpty() &&
                (userSelectedMarkerIndex < 0 || userSelectedMarkerIndex >= uiState.statsList.size)) {
               userSelectedMarkerIndex = uiState.defaultMarkerLocation(uiState.selectedTimeSegment)
            }
        }

        Column(
            modifier = Modifier
                .semantics { testTagsAsResourceId = true },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ProfileStatsTabTimeFrameSelectorView(
                uiState.selectedTimeSegment,
                tabs,
                onClick = {
                    viewModel.setTimeFrame(it)
                    userSelectedMarkerIndex = uiState.defaultMarkerLocation(it)
                }
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(DsSize.DP_16),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the selected stat's name and the average from getAvgStatsData for the
                // current state.
                ProgressAvgStatView(
                    statLabel = getString(uiState.selectedStatsType.stringRes),
                    statValue = getAvgStatsData(uiState)
                )
                // Activity ids are turned into labels by getActivityTypeString, where -1 shows the
                // all-activities text.
                MeTabChartActivityListDropdownSpinner(
                    Modifier,
                    selected = uiState.selectedActivityType,
                    options = uiState.activityList,
                    onValueChangedEvent = { viewModel.setActivityType(it) },
                    activityTypeString = { getActivityTypeString(it) }
                )
            }
            // Host view, captured for haptic feedback inside the marker listener.
            val view = LocalView.current

            // A new listener object is created on each recomposition; it writes
            // userSelectedMarkerIndex, which triggers the next recomposition.
            val markerCallback = object : CartesianMarkerVisibilityListener{

                // Entry of the last point of the last marker target, or null when there are no
                // targets or no points.
                private fun lastEntry(targets: List<CartesianMarker.Target>) =
                    (targets.lastOrNull() as LineCartesianLayerMarkerTarget?)?.points?.lastOrNull()?.entry

                // Logs a progress-graph tap when the marker is dismissed.
                override fun onHidden(marker: CartesianMarker) {
                    super.onHidden(marker)

                    viewModel.logMeTabPressed(MeEvents.MeCTA.PROGRESS_GRAPH)
                }
                // The entry's x value is the index into the reversed chart data. For example, with
                // six periods, tapping the rightmost point gives 5, the current period, and the
                // cards below then compare against it.
                override fun onShown(
                    marker: CartesianMarker,
                    targets: List<CartesianMarker.Target>
                ) {
                    lastEntry(targets)?.let { lastEntry ->
                        val markerIndex = lastEntry.x.toInt()
                        view.safePerformHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                        userSelectedMarkerIndex = markerIndex
                    }
                    super.onShown(marker, targets)
                }

                // Only gives haptic feedback while the marker moves; the selected index is changed
                // only in onShown.
                override fun onUpdated(
                    marker: CartesianMarker,
                    targets: List<CartesianMarker.Target>
                ) {
                    lastEntry(targets)?.let {
                        view.safePerformHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                    }
                    super.onUpdated(marker, targets)
                }
            }
            // The empty branch replaces the chart with a blurred graph whose button logs the tap
            // and opens the start screen.
            if(isStatsListEmpty) {
                ProfileStatsBlurredGraphView(
                    primaryButtonText = getString(R.string.me_tab_stats_graph_empty_state_cta),
                    onClick = {
                        viewModel.logMeTabPressed(MeEvents.MeCTA.PROGRESS_GRAPH_EMPTY_STATE)
                        goToStartScreen()
                    }
                )
            } else {
                // Dates are reversed to match the reversed y values, so label i belongs to point
                // i. The formatter is rebuilt only when the segment or the weekly axis changes.
                val xAxisFormatter = remember(uiState.selectedTimeSegment, uiState.weeklyXAxis) {
                    getDynamicAxisFormatter(
                        uiState.selectedTimeSegment,
                        uiState.getXAxisValuesBasedOnTimeSegment().reversed()
                    )
                }
                // The list is non-empty in this branch, so these are real values in
                // oldest-to-newest order.
                val yAxisData = extractActiveStats(uiState.selectedStatsType, uiState.statsList)
                // Read on every recomposition, so a units change is picked up the next time the
                // screen recomposes.
                val isMetric = userSettingsFactory.getBoolean("units", false)
                // Keyed on the stat type ordinal and the units flag, so the formatter is rebuilt
                // only when either changes.
                val yAxisFormatter = remember(uiState.selectedStatsType.ordinal, isMetric) {
                    getDynamicYAxisFormatter(uiState.selectedStatsType, isMetric,locale)
                }
                // The marker starts at the selected index, and the chart is scrolled to its end so
                // the current period is in view.
                MeTimeFrameStatsChartView(
                    yAxisData,
                    xAxisFormatter,
                    yAxisFormatter,
                    userSelectedMarkerIndex.toDouble(),
                    markerCallback,
                    RKTypefaceProvider.getRegularFont(requireContext()),
                    Scroll.Absolute.End,
                    )
            }
            // Recomputed on every recomposition, so the cards follow both the marker index and the
            // selected stat type.
            val statsData = getStatsData(uiState.selectedTimeSegment, uiState,userSelectedMarkerIndex)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping a card changes the selected stat type, which changes the chart data, the
                // y-axis formatter and the average shown above.
                StatsTypeFilterList(
                    statsData = statsData,
                    selectedStatsData = uiState.selectedStatsType,
                    onBoxClick = { viewModel.setStatType(it) }
                )
            }
        }
    }

    private fun goToStartScreen() {
        // The extra carries StartNavItem.internalName under the selectedNavItem key, telling the
        // activity which nav item to open.
        val intent = Intent(requireContext(), CalleVelActivity::class.java)
        intent.putExtra("callevel.intent.extra.selectedNavItem", StartNavItem.internalName)
        // CLEAR_TOP removes any activities above an existing CalleVelActivity. The extra then
        // selects the start nav item.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * -1 stands for all activities; any other id is mapped through ActivityType. That call
     * receives the nullable context rather than requireContext().
     */
    private fun getActivityTypeString(activityId: Int): String =
        if (activityId == -1) {
            requireContext().getString(R.string.me_allActivities_nonCaps)
        } else {
            ActivityType.activityTypeFromValue(activityId).getActivityUiString(context)
        }


    /**
     * The x index is taken modulo the number of dates, so indexes past the end wrap around; with
     * six dates, x = 7 reads dates[1]. Each tab formats the date at a different granularity: month
     * and day, month only, or year only.
     */
    private fun getDynamicAxisFormatter(
        selectedTimeFragment: StatsTabEnum,
        dates: List<Long>
    ): CartesianValueFormatter = CartesianValueFormatter { _, i, _ ->
        when (selectedTimeFragment) {
            StatsTabEnum.WEEKLY_TAB -> {
                DateTimeUtils.formatToMonthDay(dates[i.toInt() % dates.size], locale)
            }
            StatsTabEnum.MONTHLY_TAB -> {
                val time = dates[i.toInt() % dates.size]
                DateTimeUtils.formatToMonthOnly(time, locale)
            }
            StatsTabEnum.YEARLY_TAB -> {
                DateTimeUtils.formatToYearOnly(dates[i.toInt() % dates.size], locale)
            }
        }
    }

    /**
     * Counts, calories and elevation use locale number formatting; distance also uses the units
     * flag. Pace is converted by formatPace for the unit system before being shown as minutes, and
     * time is shown as elapsed time.
     */
    private fun getDynamicYAxisFormatter(
        statType: StatsType,
        isMetric: Boolean,
        locale: Locale
    ): CartesianValueFormatter = CartesianValueFormatter { _, value, _ ->
        when (statType) {
            StatsType.ACTIVITIES,
            StatsType.CALORIES,
            StatsType.ELEVATION -> {
                value.formatForLocale(locale)
            }
            StatsType.DISTANCE -> {
                value.formatDistanceForLocale(locale, isMetric)
            }
            StatsType.AVG_PACE -> {
                val pace = RKDisplayUtils.formatPace(isMetric,value)
                RKDisplayUtils.formatElapsedTimeInMinutes(pace)
            }
            StatsType.TIME -> {
                RKDisplayUtils.formatElapsedTime(value.toDouble(), false)
            }
        }
    }

    /**
     * Maps each stat of the list to the value of the selected stat type, in reversed order.
     * An empty list yields six zero points.
     */
    private fun extractActiveStats(
        selectedStatType: StatsType,
        stats: List<PersonalTotalStat>
    ): List<Double> =
        if (stats.isEmpty()) {
            listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        } else {
            when (selectedStatType) {
                // Activity counts, calories and climb are converted to Double; distance, pace and
                // duration are used as they are.
                StatsType.ACTIVITIES -> stats.map { it.numActivities.toDouble() }
                StatsType.CALORIES -> stats.map { it.totalCalories.toDouble() }
                StatsType.ELEVATION -> stats.map { it.totalClimb.toDouble() }
                StatsType.DISTANCE -> stats.map { it.totalDistance }
                StatsType.AVG_PACE -> stats.map { it.avgPace }
                StatsType.TIME -> stats.map { it.totalDuration }
            }
        }.reversed()

    /**
     * Label for the current week, month or year.
     */
    private fun extractCurrentActiveStatsLabel(timeSegment: StatsTabEnum): String {
        val context = requireContext()
        return when (timeSegment) {
            StatsTabEnum.WEEKLY_TAB -> context.getString(R.string.me_thisWeek)
            StatsTabEnum.MONTHLY_TAB -> context.getString(R.string.me_thisMonth)
            StatsTabEnum.YEARLY_TAB -> context.getString(R.string.me_thisYear)
        }
    }

    /**
     * Label for the previous week, month or year.
     */
    private fun extractPastActiveStatsLabel(timeSegment: StatsTabEnum): String {
        val context = requireContext()
        return when (timeSegment) {
            StatsTabEnum.WEEKLY_TAB -> context.getString(R.string.me_lastWeek)
            StatsTabEnum.MONTHLY_TAB -> context.getString(R.string.me_lastMonth)
            StatsTabEnum.YEARLY_TAB -> context.getString(R.string.me_lastYear)
        }
    }

    /**
     * Label for the point at [selectedIndex]: the previous period label when the index is the
     * second to last x-axis value or there are no stats, otherwise the date of that point
     * formatted for the time segment, or an empty string when the index is out of range.
     */
    private fun extractPastActiveStatsLabelBasedOfIndex(
        selectedTimeSegment: StatsTabEnum,
        selectedIndex: Int,
        uiState: ProfileStatsUiState
    ): String {
        // With six x-axis values, index 4 gets the last week, month or year label. Index 5, the
        // current period, gets its formatted date instead. With no stats, the past label is used
        // for any index.
        return if (selectedIndex == uiState.getXAxisValuesBasedOnTimeSegment().size - 2 ||
                uiState.statsList.isEmpty()) {
            extractPastActiveStatsLabel(selectedTimeSegment)
        } else {
            // Reversed for the same reason as the chart axis, so that selectedIndex lines up with
            // the chart point's x value.
            val dates = uiState.getXAxisValuesBasedOnTimeSegment().reversed()
            if (selectedIndex >= 0 && selectedIndex < dates.size) {
                when (selectedTimeSegment) {
                    StatsTabEnum.WEEKLY_TAB -> {
                        DateTimeUtils.formatToMonthDay(dates[selectedIndex], locale)
                    }
                    StatsTabEnum.MONTHLY_TAB -> {
                        DateTimeUtils.formatToMonthOnly(dates[selectedIndex], locale)
                    }
                    StatsTabEnum.YEARLY_TAB -> {
                        DateTimeUtils.formatToYearOnly(dates[selectedIndex], locale)
                    }
                }
            } else {
                ""
            }
        }
    }

    /**
     * Builds Stats from the total, formats it with the pace formatter, and lets the stat type
     * choose which formatted field and text to return.
     */
    private fun formatActiveStat(
        statsType: StatsType,
        stat: PersonalTotalStat
    ): String {
        val context = requireContext()
        return statsType.format(
            context,
            stat,
            statsFormatter.getFormattedStats(statsBuilder.build(stat)),
            locale
        )
    }

    /**
     * Packs the averages into Stats for the formatter, rounding distance up. Speed is the inverse
     * of pace, and a pace of 0 or less gives speed 0 instead of dividing by zero; a pace of 0.5
     * gives speed 2.0.
     */
    private fun formatActiveStatWithUnits(statsType: StatsType,
                                          stat:AvgStatsData): String {
        val context = requireContext()
        val stats = statsFormatter.getFormattedStats(
            Stats(
                ceil(stat.distance),
                stat.calories,
                speed = if (stat.pace > 0) 1 / stat.pace else 0.0,
                pace = stat.pace,
                time = stat.duration

            )
        )
        return when (statsType) {
            StatsType.ACTIVITIES -> stat.numActivities.toString()
            // Calories are rounded up before the decimals are dropped, so 12.3 is shown as "13".
            StatsType.CALORIES -> ceil(stat.calories).toInt().toString()
            StatsType.ELEVATION -> getElevationStr(stat.elevation)
            StatsType.DISTANCE -> stats.distance.formattedValueAndUnits(context, locale)
            StatsType.AVG_PACE -> stats.primaryDisplay.formattedValueAndUnits(context, locale)
            StatsType.TIME -> stats.time.formattedValue(locale)
        }
    }

    /**
     * Builds one filter entry per stat type, comparing the current period with the
     * period at [selectedIndex].
     */
    private fun getStatsData(
        selectedTimeSegment: StatsTabEnum,
        uiState: ProfileStatsUiState,
        selectedIndex: Int
    ):List<StatsFilterData> {
        // Each entry pairs the current period's value and label with the selected period's value,
        // label and trend.
        val statsList = ArrayList<StatsFilterData>()

        val previousStatTitle = extractPastActiveStatsLabelBasedOfIndex(selectedTimeSegment,
            selectedIndex,
            uiState)

        // Reversed so that selectedIndex, which comes from the chart, points to the same period as
        // the chart point.
        val dates = uiState.statsList.reversed()
        val stat = if (selectedIndex >= 0 && selectedIndex < dates.size) {
            // An index outside the list, such as before data loads, falls back to an empty
            // PersonalTotalStat.
            dates[selectedIndex]
        } else {
            // Fallback to default if index is invalid
            PersonalTotalStat()
        }

        val statsTitle = extractCurrentActiveStatsLabel(selectedTimeSegment)

        // Index 0 of the unreversed list is the current period; an empty list gives an empty stat.
        val lastStat = if (uiState.statsList.size > 0) {
            uiState.statsList[0]
        } else {
            PersonalTotalStat()
        }

        // One card per StatsType, in enum order; each compares the current period against the
        // selected one.
        StatsType.entries.forEach { statsTypes ->
            statsList.add(StatsFilterData(statsTypes,
                formatActiveStat(statsTypes, lastStat),
                statsTitle,
                previousStatTitle,
                formatActiveStat(statsTypes, stat),
                getTrendState(lastStat, stat, statsTypes)
            ))
        }

        return statsList
    }

    /**
     * stat is the current period and previousStat the one it is compared with. The sign of the
     * comparison becomes UP, DOWN or EQUAL. Pace uses getPaceTrend, because a lower pace counts as
     * better.
     */
    private fun getTrendState(stat: PersonalTotalStat,
                              previousStat: PersonalTotalStat,
                              statType: StatsType): TrendState {

        val stateVal =  when (statType) {
            StatsType.ACTIVITIES -> {
                stat.numActivities.toDouble().compareTo(previousStat.numActivities.toDouble())
            }
            StatsType.CALORIES -> {
                stat.totalCalories.compareTo(previousStat.totalCalories)
            }
            StatsType.ELEVATION -> {
                stat.totalClimb.compareTo(previousStat.totalClimb)
            }
            StatsType.DISTANCE -> {
                stat.totalDistance.compareTo(previousStat.totalDistance)
            }
            StatsType.AVG_PACE -> {
                getPaceTrend(previousStat.avgPace, stat.avgPace)
            }
            StatsType.TIME -> {
                stat.totalDuration.compareTo(previousStat.totalDuration)
            }
        }
        return when {
            stateVal == 0 -> TrendState.EQUAL
            stateVal < 0 -> TrendState.DOWN
            else -> TrendState.UP
        }
    }

    /**
     * Returns 1 for an improvement and -1 for a decline. A lower pace is better: previous 6.0 and
     * current 5.5 gives 1. A pace appearing from 0 gives 1, dropping to 0 gives -1, and equal
     * values, including both 0, give 0.
     */
    private fun getPaceTrend(previousPace: Double, currentPace: Double): Int {
        return when {
            previousPace == 0.0 && currentPace > 0.0 -> 1
            previousPace > 0.0 && currentPace == 0.0 -> -1
            currentPace < previousPace -> 1
            currentPace > previousPace -> -1
            else -> 0
        }
    }

    /**
     * Drops the decimals, then joins value and unit through the happy_birthday_value_unit format
     * string.
     */
    private fun getElevationStr(elevation: Double): String {
        val elevationStr = elevation.toStringWithNoDecimalPlaces()
        val elevationUnits = getElevationUnit()
        val context = requireContext()
        return context.getString(
            R.string.happy_birthday_value_unit, elevationStr, elevationUnits
        )
    }

    /**
     * Uses the same "units" flag as the chart: true gives the meters abbreviation, false or
     * missing gives feet.
     */
    private fun getElevationUnit(): String {
        val context = requireContext()
        return if (userSettingsFactory.getBoolean("units", false)) {
            context.getString(com.ixmevel.callevel.api.R.string.global_metersAbbrev)
        } else {
            context.getString(com.ixmevel.callevel.api.R.string.global_feetAbbrev)
        }
    }
}
