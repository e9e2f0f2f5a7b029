/*
 * Shows a comparison table of three rows and two value columns, with the current period in the
 * first column and the previous period in the second. Page one shows distance, pace and activity
 * count, and page two shows calories, elevation and time. The page comes from the constructor and
 * is stored in the fragment arguments, so a recreated instance reads it back through tablePage.
 * onCreate and onCreateView set up the lateinit helpers and the binding, and onResume draws each
 * row's icon and title. The public update methods then fill the value cells; they need those
 * helpers to be set first and skip the cells when the view is gone.
 */
package com.ixmevel.callevel.me.profile.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.toStringWithAtMostTwoDecimalPlacesRoundedUp
import com.ixmevel.callevel.core.extensions.toStringWithExactlyTwoDecimalPlaces
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.StatsTableBinding
import com.ixmevel.callevel.trips.data.PrimaryDisplay
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.util.AccessibilityUtil
import java.math.RoundingMode
import java.util.Locale
import com.ixmevel.callevel.api.R as ApiR
import com.ixmevel.callevel.pro.R as ProR

/**
 * A recreated fragment is built with the default FIRST, so the real page must be read through
 * tablePage, not this constructor value.
 */
class StatsInfoFragment(private val page: StatsTablePage = StatsTablePage.FIRST) : BaseFragment() {
    private var binding: StatsTableBinding? = null
    /**
     * A stored argument takes priority over the constructor value; valueOf throws if the stored
     * name matches no StatsTablePage constant.
     */
    private val tablePage: StatsTablePage
        get() = arguments?.getString(ARG_PAGE)?.let { StatsTablePage.valueOf(it) } ?: page
    /**
     * These lateinit fields are set in onCreate or onCreateView, and reading them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var locale: Locale
    private lateinit var statsBuilder: StatsBuilder<PersonalTotalStat>
    private lateinit var statsFormatter: StatsFormatter
    private lateinit var accessibilityUtil: AccessibilityUtil

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creates and attaches an arguments bundle when none was supplied.
        val args = arguments ?: Bundle().also { arguments = it }
        // Writes the page only when the key is absent, so a restored value is not overwritten by
        // the constructor default.
        if (!args.containsKey(ARG_PAGE)) args.putString(ARG_PAGE, page.name)
        accessibilityUtil = AccessibilityUtil(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The app locale is used for page-two values, while page one formats with the system
        // locale fetched in updateFirstPage.
        locale = LocaleFactory.provider(requireContext()).appLocale
        statsBuilder = PersonalTotalStatsBuilder

        // The formatter is always built for PACE, so primaryDisplay on page one's middle row is
        // the pace value.
        statsFormatter = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, requireContext())

        binding = StatsTableBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, both update methods skip every cell because they go through binding?.let.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Only the row icons and titles are drawn here; the value cells stay as they were until an
        // update method is called.
        if (tablePage == StatsTablePage.FIRST) {
            setupFirstPage()
        } else {
            setupSecondPage()
        }
    }

    /*
     This function updates the two columns on the first stats table which show the
     current period's stats and the previous period's stats. It switches between the imperial values and
     the metric one based on the unit of measurement selected by the user.
     */
    fun updateFirstPage(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {
        // The requireContext calls in this method throw if the fragment is not attached.
        val isMetric = RKPreferenceManager.getInstance(context).metricUnits
        val systemLocale = LocaleFactory.provider(requireContext()).systemLocale

        // Each stat goes through the builder and then the formatter, and the formatted values are
        // read from the result for both columns.
        val thisWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(thisStats))
        val lastWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(lastStats))

        // These strings are format patterns that take the period label first and the displayed
        // value second, as the String.format calls below pass them.
        val distanceValue = if (isMetric) {
            requireContext().getString(R.string.distance_stats_km)
        } else {
            requireContext().getString(R.string.distance_stats_mi)
        }

        val paceMetric = if (isMetric) { requireContext().getString(R.string.pace_stats_metric) }
                         else { requireContext().getString(R.string.pace_stats_imperial) }

        val numberValue = requireContext().getString(R.string.num_of_activities_stat)

        // Header labels for the current and previous period
        val thisWeekLabel = getThisHeaderString(statsTab)
        val lastWeekLabel = getLastHeaderString(statsTab)

        binding?.let {
            it.topThisWeekLabel.run {
                val displayVal = thisWeekStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
                text = displayVal
                // The highlight compares the raw totals, not the rounded text, so two equal totals
                // leave the cell plain.
                if (thisStats.totalDistance > lastStats.totalDistance) {
                    setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                } else {
                    setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                }

                // String.format with no locale formats with the JVM default locale.
                contentDescription = String.format(
                    distanceValue, thisWeekLabel, displayVal
                )
            }
            val topLastWeekDistVal = lastWeekStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
            it.topLastWeekLabel.run {
                text = topLastWeekDistVal
                // The style is set explicitly every time because the same views may still carry
                // the highlighted style from an earlier call.
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(distanceValue, lastWeekLabel, topLastWeekDistVal)
            }

            it.middleThisWeekLabel.run {
                val displayVal = thisWeekStats.primaryDisplay.formattedValue(systemLocale)
                text = displayVal
                // A lower pace counts as better, and a zero pace is excluded, so a current pace of
                // 0 against a previous pace of 5.5 stays plain.
                if (thisStats.avgPace < lastStats.avgPace && thisStats.avgPace > 0) setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                else setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(paceMetric, thisWeekLabel, displayVal)
            }
            it.middleLastWeekLabel.run {
                val displayVal = lastWeekStats.primaryDisplay.formattedValue(systemLocale)
                text = displayVal
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(paceMetric, lastWeekLabel, displayVal)
            }

            it.bottomThisWeekLabel.run {
                // The activity count is formatted with the system locale, the same one used for
                // pace above.
                val displayVal = thisStats.numActivities.formatForLocale(systemLocale)
                text = displayVal
                if (thisStats.numActivities > lastStats.numActivities) setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                else setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(numberValue, thisWeekLabel, displayVal)
            }
            it.bottomLastWeekLabel.run {
                val displayVal = lastStats.numActivities.formatForLocale(systemLocale)
                text = displayVal
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(numberValue, lastWeekLabel, displayVal)
            }
        }
    }

    /*
     This function updates the last two columns on the second table of the Complete Stats screen.
     */
    fun updateSecondPage(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {

        // This is the same builder and formatter path as page one, with calories and time read
        // from the formatted result.
        val thisWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(thisStats))
        val lastWeekStats = statsFormatter.getFormattedStats(statsBuilder.build(lastStats))

        val isMetric = RKPreferenceManager.getInstance(context).metricUnits
        val caloriesValue = requireContext().getString(R.string.calories_burned_stat)
        // Only the label pattern switches between meters and feet; the climb value shown below is
        // used without conversion in this method.
        val elevationMetric = if (isMetric) requireContext().getString(R.string.elevation_stats_meters)
                              else requireContext().getString(R.string.elevation_stats_feet)

        // Header labels for the current and previous period
        val thisWeekLabel = getThisHeaderString(statsTab)
        val lastWeekLabel = getLastHeaderString(statsTab)

        binding?.let {
            it.topThisWeekLabel.run {
                // Calories are formatted with the app locale from onCreateView, not the system
                // locale used on page one.
                val displayVal = thisWeekStats.calories.value.formatForLocale(locale)
                text = displayVal
                if (thisStats.totalCalories > lastStats.totalCalories) setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                else setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(caloriesValue, thisWeekLabel, displayVal)
            }
            it.topLastWeekLabel.run {
                val displayVal = lastWeekStats.calories.value.formatForLocale(locale)
                text = displayVal
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                contentDescription = String.format(caloriesValue, lastWeekLabel, displayVal)
            }

            it.middleThisWeekLabel.run {
                // Elevation is read from the raw totalClimb, not from the formatted stats, and is
                // turned into a Double before being rendered.
                val displayVal = thisStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
                text = displayVal
                // If both climbs are equal, neither cell is highlighted, because the check is a
                // strict greater-than.
                if (thisStats.totalClimb > lastStats.totalClimb) setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                else setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)

                contentDescription = String.format(elevationMetric, thisWeekLabel, displayVal)
            }

            it.middleLastWeekLabel.run {
                val displayVal = lastStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
                text = displayVal
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)

                contentDescription = String.format(elevationMetric, lastWeekLabel, displayVal)
            }

            it.bottomThisWeekLabel.run {
                val displayVal = thisWeekStats.time.formattedValue(locale)
                text = displayVal
                if (thisStats.totalDuration > lastStats.totalDuration) setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
                else setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
                // The spoken time is rebuilt from the displayed text, and this pattern takes the
                // time first and the period label second, the reverse of the other rows.
                contentDescription = getString(
                    R.string.time_spent_stats, accessibilityUtil.getTimeStringForAccessibility(accessibilityUtil.getTimeArrayForAccessibility(displayVal)), thisWeekLabel)
            }
            it.bottomLastWeekLabel.run {
                val displayVal = lastWeekStats.time.formattedValue(locale)
                text = displayVal
                setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)

                contentDescription = getString(
                    R.string.time_spent_stats, accessibilityUtil.getTimeStringForAccessibility(accessibilityUtil.getTimeArrayForAccessibility(displayVal)), lastWeekLabel)
            }
        }
    }

    private fun setupFirstPage() {
        // Returns without drawing when the fragment is detached or its view has been destroyed.
        val context = context ?: return
        val binding = binding ?: return

        binding.topImageview.setImageResource(R.drawable.distance)
        binding.topTextview.text = getString(R.string.win_long_race_distance)
        // The unit abbreviation follows the same metricUnits preference that the update methods
        // check.
        val unitsString = if (RKPreferenceManager.getInstance(context).metricUnits) ApiR.string.global_kilometersAbbrev else ApiR.string.global_milesAbbrev
        // The unit is wrapped in parentheses, for example "(km)" when the abbreviation string is
        // km.
        binding.topTextviewUnits.text = String.format("(%s)", getString(unitsString))

        binding.middleImageview.setImageResource(R.drawable.ic_pace)
        binding.middleTextview.text = getString(R.string.global_avg_pace)
        binding.middleTextview.contentDescription = getString(R.string.average_pace_label)
        // The pace unit is chosen on its own and must agree with the pace_stats pattern that
        // updateFirstPage chooses.
        val paceUnitString: Int = if (RKPreferenceManager.getInstance(context).metricUnits) R.string.global_min_per_km else R.string.global_min_per_mi

        binding.middleTextviewUnits.text = String.format("(%s)", getString(paceUnitString))

        binding.bottomImageview.setImageResource(R.drawable.ic_activity_running)
        binding.bottomTextview.text = getString(R.string.me_activities)
    }

    private fun setupSecondPage() {
        val context = context ?: return
        val binding = binding ?: return

        binding.topImageview.setImageResource(R.drawable.ic_calories_burned)
        binding.topTextview.text = getString(R.string.me_caloriesBurned)
        // INVISIBLE keeps the unit label's space in the layout, so the calories row stays aligned
        // with the rows that show units.
        binding.topTextviewUnits.visibility = View.INVISIBLE

        binding.middleImageview.setImageResource(R.drawable.ic_challenges_outline)
        binding.middleTextview.text = getString(R.string.feed_extraStatElevationSub)

        // The elevation unit label comes from the preference read here and does not depend on the
        // values passed to updateSecondPage.
        val unitsString = if (RKPreferenceManager.getInstance(context).metricUnits) ApiR.string.global_metersAbbrev else ApiR.string.global_feetAbbrev
        binding.middleTextviewUnits.text = String.format("(%s)", getString(unitsString))

        binding.bottomImageview.setImageResource(R.drawable.stopwatch_1)
        binding.bottomTextview.text = getString(R.string.me_timeSpent)
    }

    /**
     * The when has no else branch, so a new StatsTabEnum constant needs a branch here and in
     * getLastHeaderString.
     */
    private fun getThisHeaderString(statsTab: StatsTabEnum): String {
        return when (statsTab) {
            StatsTabEnum.WEEKLY_TAB -> requireContext().getString(R.string.me_thisWeek)
            StatsTabEnum.MONTHLY_TAB -> requireContext().getString(R.string.me_thisMonth)
            StatsTabEnum.YEARLY_TAB -> requireContext().getString(R.string.me_thisYear)
        }
    }

    private companion object {
        /**
         * The key stores the StatsTablePage constant name, which tablePage reads back with
         * valueOf.
         */
        const val ARG_PAGE = "stats_table_page"
    }

    /**
     * The previous-period label mirrors getThisHeaderString for the same tab, so the two column
     * headers always describe matching periods.
     */
    private fun getLastHeaderString(statsTab: StatsTabEnum): String {
        return when (statsTab) {
            StatsTabEnum.WEEKLY_TAB -> requireContext().getString(R.string.me_lastWeek)
            StatsTabEnum.MONTHLY_TAB -> requireContext().getString(R.string.me_lastMonth)
            StatsTabEnum.YEARLY_TAB -> requireContext().getString(R.string.me_lastYear)
        }
    }
}
