/*
 * Renders a two-column stats table that compares one period's personal totals with the previous
 * period's, on one of two pages chosen by the constructor argument. onCreateView sets up the
 * locale, builder and pace formatter and inflates the binding. onResume then fills each row's
 * icon, title and unit suffix for the chosen page. Callers fill the value cells through
 * updateFirstPage or updateSecondPage, which need the lateinit fields from onCreateView and skip
 * all view work while binding is null. A current-period cell is highlighted only when it beats the
 * previous period, and previous-period cells always get the plain style.
 */
package com.ixmevel.callevel.profile.stats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.toStringWithAtMostTwoDecimalPlacesRoundedUp
import com.ixmevel.callevel.core.extensions.toStringWithExactlyTwoDecimalPlaces
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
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
 * Shows stats comparing the three personal totals from the current period vs the previous one.
 * @param page the page out of two that this fragment will be displaying
 */
class StatsInfoFragment(private val page: StatsTablePage = StatsTablePage.FIRST) : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through binding?.let and
     * does nothing while no view exists.
     */
    private var binding: StatsTableBinding? = null
    /**
     * Assigned in onCreateView, and reading it before then throws
     * UninitializedPropertyAccessException; both update methods depend on it and on
     * statsFormatter.
     */
    private lateinit var statsBuilder: StatsBuilder<PersonalTotalStat>
    private lateinit var statsFormatter: StatsFormatter
    /**
     * The app locale, used on the second page for calories and time, while the first page formats
     * numbers with the system locale instead.
     */
    private lateinit var locale: Locale
    /**
     * Created in onCreate and used only to build spoken content descriptions for the time cells on
     * the second page.
     */
    private lateinit var  accessibilityUtil: AccessibilityUtil

    /**
     * Gives the previous-period header passed into content descriptions; the when covers all three
     * enum values with no else, so a new tab value needs a branch here and in getThisHeaderString.
     */
    private fun getLastHeaderString(statsTab: StatsTabEnum): String {
        return when (statsTab) {
            StatsTabEnum.WEEKLY_TAB -> requireContext().getString(R.string.me_lastWeek)
            StatsTabEnum.MONTHLY_TAB -> requireContext().getString(R.string.me_lastMonth)
            StatsTabEnum.YEARLY_TAB -> requireContext().getString(R.string.me_lastYear)
        }
    }

    /**
     * Gives the current-period header, the counterpart of getLastHeaderString, so both columns of
     * a row are described with matching period wording.
     */
    private fun getThisHeaderString(statsTab: StatsTabEnum): String {
        return when (statsTab) {
            StatsTabEnum.WEEKLY_TAB -> requireContext().getString(R.string.me_thisWeek)
            StatsTabEnum.MONTHLY_TAB -> requireContext().getString(R.string.me_thisMonth)
            StatsTabEnum.YEARLY_TAB -> requireContext().getString(R.string.me_thisYear)
        }
    }

    /**
     * Sets the fixed row titles for page one (distance, average pace, activities); the unit
     * suffixes read the metricUnits preference on each call, so a unit change shows on the next
     * resume.
     */
    private fun setupFirstPage() {
        context?.let {
            binding?.let { binding ->
                binding.topImageview.setImageResource(R.drawable.distance)
                // The distance title is always set, but its unit suffix below is chosen by the
                // preference, for example "(km)" in metric or the miles abbreviation otherwise.
                binding.topTextview.text = getString(R.string.win_long_race_distance)
                // if unitResourceString is using metric or imperial units
                val unitResourceString =
                    if (RKPreferenceManager.getInstance(it).metricUnits) ApiR.string.global_kilometersAbbrev
                    else ApiR.string.global_milesAbbrev
                // set text to show unit of distance
                binding.topTextviewUnits.text = String.format("(%s)", getString(unitResourceString))

                binding.middleImageview.setImageResource(R.drawable.ic_pace)
                binding.middleTextview.text = getString(R.string.global_avg_pace)
                // The screen reader gets a separate pace label here instead of reading the visible
                // title text.
                binding.middleTextview.contentDescription = getString(R.string.average_pace_label)
                // if unitResourceString is using metric or imperial units
                val strResId = if (RKPreferenceManager.getInstance(it).metricUnits) R.string.global_min_per_km
                else R.string.global_min_per_mi
                // set text to show unit of pace
                binding.middleTextviewUnits.text = String.format("(%s)", getString(strResId))

                binding.bottomImageview.setImageResource(R.drawable.ic_activity_running)
                binding.bottomTextview.text = getString(R.string.me_activities)
            }
        }
    }

    /**
     * Sets the fixed row titles for page two (calories, elevation, time spent); only elevation
     * gets a unit suffix, chosen between meters and feet by the metricUnits preference.
     */
    private fun setupSecondPage() {
        context?.let {
            binding?.let { binding ->
                binding.topImageview.setImageResource(R.drawable.ic_calories_burned)
                binding.topTextview.text = getString(R.string.me_caloriesBurned)
                // Calories have no unit, so the suffix view is hidden with INVISIBLE, which keeps
                // the layout space it takes up rather than collapsing it.
                binding.topTextviewUnits.visibility = View.INVISIBLE

                // The middle row shows elevation, and its unit suffix below is chosen between
                // meters and feet in the same way as page one's distance suffix.
                binding.middleImageview.setImageResource(R.drawable.ic_challenges_outline)
                binding.middleTextview.text = getString(R.string.feed_extraStatElevationSub)
                // if resString is using metric or imperial units
                val resId = if (RKPreferenceManager.getInstance(it).metricUnits) ApiR.string.global_metersAbbrev
                else ApiR.string.global_feetAbbrev
                // set text to show units for elevation
                binding.middleTextviewUnits.text = String.format("(%s)", getString(resId))

                // The bottom row shows time spent and gets no unit suffix, while its units view
                // keeps whatever the layout gives it.
                binding.bottomImageview.setImageResource(R.drawable.stopwatch_1)
                binding.bottomTextview.text = getString(R.string.me_timeSpent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance, so it outlives view recreation; only the second page's
        // time descriptions use it.
        accessibilityUtil = AccessibilityUtil(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The locale, builder and formatter are set here, before the view exists, so they are
        // ready before any update call that arrives after the view is created.
        locale = LocaleFactory.provider(requireContext()).appLocale
        statsBuilder = PersonalTotalStatsBuilder
        // The formatter is requested for the PACE primary display, which is why updateFirstPage
        // reads primaryDisplay as the pace value.
        statsFormatter = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, requireContext())
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = StatsTableBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; update calls made after this still build
        // formatted stats but change nothing on screen.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The row titles are reapplied on every resume, and the constructor argument alone decides
        // which page is shown.
        if (page == StatsTablePage.FIRST) {
            setupFirstPage()
        } else {
            setupSecondPage()
        }
    }

    /**
     * Populates and formats the first page of this stats fragment
     * @param thisStats the stats from the current week/month/year
     * @param lastStats the stats from the last week/month/year
     * @param statsTab week, month, or year.
     */
    fun updateFirstPage(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {
        // Returns a boolean to determine whether metric or imperial units are used for display
        // True = metric units | False = imperial units
        val metric = RKPreferenceManager.getInstance(context).metricUnits

        // Pace values and activity counts on this page are formatted with the system locale, not
        // the app locale held in the locale field.
        val systemLocale = LocaleFactory.provider(requireContext()).systemLocale

        // Each raw stat is built and then formatted for display, while the highlight checks below
        // compare the raw thisStats and lastStats values instead.
        val thisPersonalTotalStats = statsFormatter.getFormattedStats(statsBuilder.build(thisStats))
        val lastPersonalTotalStats = statsFormatter.getFormattedStats(statsBuilder.build(lastStats))

        // The message to display for accessibility purposes
        // Determine correct unit for pace and distance
        val distanceStr = when (metric) {
            // Both distance templates take the period header first and the value second, matching
            // the String.format calls below.
            true -> requireContext().getString(R.string.distance_stats_km)
            false -> requireContext().getString(R.string.distance_stats_mi)
        }

        val paceStr = when (metric) {
            true -> requireContext().getString(R.string.pace_stats_metric)
            false -> requireContext().getString(R.string.pace_stats_imperial)
        }
        val numActivitiesStr = requireContext().getString(R.string.num_of_activities_stat)
        val thisHeaderString = getThisHeaderString(statsTab)
        val lastHeaderString = getLastHeaderString(statsTab)

        binding?.let { binding ->
            // Top row displays the current week's distance on the left
            // and the last week's distance on the right.
            binding.topThisWeekLabel.text = thisPersonalTotalStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
            // A strict comparison, so equal distances (for example 5.0 against 5.0) leave the
            // current cell plain.
            val highlighted = thisStats.totalDistance > lastStats.totalDistance
            if (highlighted) {
                binding.topThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.topThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }
            // The description uses the same rounding call as the visible text, so the spoken value
            // matches what is shown.
            binding.topThisWeekLabel.contentDescription = String.format(
                distanceStr,
                thisHeaderString,
                thisPersonalTotalStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
            )

            binding.topLastWeekLabel.text = lastPersonalTotalStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
            binding.topLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            binding.topLastWeekLabel.contentDescription = String.format(
                distanceStr,
                lastHeaderString,
                lastPersonalTotalStats.distance.value.toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)
            )

            // Middle row displays the current week's pace on the left
            // and the last week's pace on the right.
            binding.middleThisWeekLabel.text = thisPersonalTotalStats.primaryDisplay.formattedValue(binding.middleThisWeekLabel.context, systemLocale)
            // A lower pace counts as better, so the cell is highlighted when it is smaller. The >
            // 0.0 check stops an empty period from winning: this 0.0 against last 6.5 passes the
            // first test but fails the second, so the cell stays plain.
            if (thisStats.avgPace < lastStats.avgPace && thisStats.avgPace > 0.0) {
                binding.middleThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.middleThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }
            binding.middleThisWeekLabel.contentDescription = String.format(
                paceStr,
                thisHeaderString,
                thisPersonalTotalStats.primaryDisplay.formattedValue(binding.middleThisWeekLabel.context, systemLocale)
            )

            binding.middleLastWeekLabel.text = lastPersonalTotalStats.primaryDisplay.formattedValue(binding.middleLastWeekLabel.context, systemLocale)
            binding.middleLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            binding.middleLastWeekLabel.contentDescription = String.format(
                paceStr,
                lastHeaderString,
                lastPersonalTotalStats.primaryDisplay.formattedValue(binding.middleLastWeekLabel.context, systemLocale)
            )

            // Bottom row displays the current week's number of activities on the left
            // and the last week's number of activities on the right.
            binding.bottomThisWeekLabel.text = thisStats.numActivities.formatForLocale(locale = systemLocale)
            // Both counts go through toInt() before the comparison, and only a strictly larger
            // current count is highlighted.
            if (thisStats.numActivities.toInt() > lastStats.numActivities.toInt()) {
                binding.bottomThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.bottomThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }
            // The activity template takes the period header then the count, which is formatted
            // again with the system locale to match the visible text.
            binding.bottomThisWeekLabel.contentDescription = String.format(
                numActivitiesStr,
                thisHeaderString,
                thisStats.numActivities.formatForLocale(locale = systemLocale)
            )

            binding.bottomLastWeekLabel.text = lastStats.numActivities.formatForLocale(locale = systemLocale)
            binding.bottomLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            binding.bottomLastWeekLabel.contentDescription = String.format(
                numActivitiesStr,
                lastHeaderString,
                lastStats.numActivities.formatForLocale(locale = systemLocale)
            )
        }
    }

    /**
     * Populates and formats the second page of this stats fragment
     * @param thisStats the stats from the current week/month/year
     * @param lastStats the stats from the last week/month/year
     * @param statsTab week, month, or year.
     */
    fun updateSecondPage(thisStats: PersonalTotalStat, lastStats: PersonalTotalStat, statsTab: StatsTabEnum) {
        // Both periods are formatted up front, because calories and time come from the formatted
        // stats, while elevation below reads the raw totalClimb directly.
        val thisPersonalTotalStats = statsFormatter.getFormattedStats(statsBuilder.build(thisStats))
        val lastPersonalTotalStats = statsFormatter.getFormattedStats(statsBuilder.build(lastStats))

        // Gets the display method (m/ft) for use in string resource
        val metric = RKPreferenceManager.getInstance(context).metricUnits
        // Only the elevation template depends on units, while the calories template is the same in
        // metric and imperial.
        val caloriesStr = requireContext().getString(R.string.calories_burned_stat)
        val elevationStr = when (metric) {
            true -> requireContext().getString(R.string.elevation_stats_meters)
            false -> requireContext().getString(R.string.elevation_stats_feet)
        }
        val thisHeaderString = getThisHeaderString(statsTab)
        val lastHeaderString = getLastHeaderString(statsTab)

        binding?.let { binding ->
            binding.topThisWeekLabel.text = thisPersonalTotalStats.calories.value.formatForLocale(locale)
            // A strict comparison of the raw calorie totals, so a tie is not highlighted.
            val highlighted = thisStats.totalCalories > lastStats.totalCalories
            if (highlighted) {
                binding.topThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.topThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }
            binding.topThisWeekLabel.contentDescription = String.format(
                caloriesStr,
                thisHeaderString,
                thisPersonalTotalStats.calories.value.formatForLocale(locale)
            )

            binding.topLastWeekLabel.text = lastPersonalTotalStats.calories.value.formatForLocale(locale)
            binding.topLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            binding.topLastWeekLabel.contentDescription = String.format(
                caloriesStr,
                lastHeaderString,
                lastPersonalTotalStats.calories.value.formatForLocale(locale)
            )

            // Elevation comes straight from the raw totalClimb, converted to Double and always
            // shown with two decimals, and it is not passed through the formatter.
            binding.middleThisWeekLabel.text = thisStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
            // The highlight compares the raw climb totals, the same values used for the text, and
            // ties stay plain.
            if (thisStats.totalClimb > lastStats.totalClimb) {
                binding.middleThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.middleThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }
            binding.middleThisWeekLabel.contentDescription = String.format(
                elevationStr,
                thisHeaderString,
                thisStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
            )

            binding.middleLastWeekLabel.text = lastStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
            binding.middleLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            binding.middleLastWeekLabel.contentDescription = String.format(
                elevationStr,
                lastHeaderString,
                lastStats.totalClimb.toDouble().toStringWithExactlyTwoDecimalPlaces()
            )

            binding.bottomThisWeekLabel.text = thisPersonalTotalStats.time.formattedValue(binding.bottomThisWeekLabel.context, locale)
            // The highlight compares the raw durations rather than the formatted time strings
            // shown in the cells.
            if (thisStats.totalDuration > lastStats.totalDuration) {
                binding.bottomThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text_Highlighted)
            } else {
                binding.bottomThisWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)
            }

            // Time goes through two extra transformations before screen reader so it is legible.
            val accessibleTimeArray =
                accessibilityUtil.getTimeArrayForAccessibility(thisPersonalTotalStats.time.formattedValue(binding.bottomThisWeekLabel.context, locale))
            val accessibleTimeString =
                accessibilityUtil.getTimeStringForAccessibility(accessibleTimeArray)

            // getString with format arguments fills R.string.time_spent_stats in order, with the
            // spoken time first and the period header second.
            binding.bottomThisWeekLabel.contentDescription = getString(
                R.string.time_spent_stats,
                accessibleTimeString,
                thisHeaderString
            )

            // The previous-period time uses the same formatter output as the current one, and the
            // same two-step transform below makes its description.
            binding.bottomLastWeekLabel.text = lastPersonalTotalStats.time.formattedValue(binding.bottomLastWeekLabel.context, locale)
            binding.bottomLastWeekLabel.setTextAppearance(ProR.style.MeScreen_ProfileStats_Tab_Content_Text)

            // Time goes through two extra transformations before screen reader so it is legible.
            val accessibleTimeArrayLastWeek =
                accessibilityUtil.getTimeArrayForAccessibility(lastPersonalTotalStats.time.formattedValue(binding.bottomLastWeekLabel.context, locale))
            val accessibleTimeStringLastWeek =
                accessibilityUtil.getTimeStringForAccessibility(accessibleTimeArrayLastWeek)

            // Like the current-period cell, this fills the template with the spoken time first and
            // the previous-period header second.
            binding.bottomLastWeekLabel.contentDescription = getString(
                R.string.time_spent_stats,
                accessibleTimeStringLastWeek,
                lastHeaderString
            )
        }
    }
}
