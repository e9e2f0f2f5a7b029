/*
 * Bundles the state a stats chart screen shows into one immutable value: tab and activity choices,
 * hero text, stacked bar segments and y-values, Vico axis formatters and range provider, marker
 * indices and date pagination.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import android.graphics.Typeface
import com.ixmevel.callevel.me.lifetimeStats.data.model.ActivityTypeStatKey
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsGraphAvgLineUiData
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSegment
import com.ixmevel.callevel.me.profile.stats.StatsTabEnum
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.lifetimeStats.ui.state.StatsFilterUiState
import com.patrykandpatrick.vico.compose.cartesian.Scroll
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianLayerRangeProvider
import com.patrykandpatrick.vico.compose.cartesian.data.CartesianValueFormatter

/**
 * As a data class, models with equal fields compare equal, and copy() can change single fields.
 * Only the last two properties have defaults, so a caller that omits them gets empty pagination
 * and a chart that starts scrolled to its end.
 */
internal data class ProfileStatsLineGraphScreenModel(
    val tabLabels: List<String>,
    val selectedTimeSegment: StatsTabEnum,
    val heroStatText: ProfileStatsHeroStatText,
    val averageLineData: ProfileStatsGraphAvgLineUiData,
    val selectedActivityKey: ActivityTypeStatKey,
    val activityOptions: List<ActivityTypeStatKey>,
    val isLoadingWindow: Boolean,
    val shouldShowEmptyView: Boolean,
    val emptyStateButtonText: String,
    val stackedBarSegments: List<ProfileStatsStackedBarSegment>,
    val chartYValues: List<Double>,
    val xAxisValueFormatter: CartesianValueFormatter,
    val yAxisValueFormatter: CartesianValueFormatter,
    val yAxisRangeProvider: CartesianLayerRangeProvider,
    val selectedMarkerIndex: Int,
    val defaultMarkerIndex: Int,
    val statsData: List<StatsFilterUiState>,
    val selectedStatsType: StatsType,
    val xAxisTypeFace: Typeface,
    val datePaginationUiModel: DatePaginationUiModel = DatePaginationUiModel(),
    val initialScroll: Scroll.Absolute = Scroll.Absolute.End,
) {
    /**
     * Date-range pagination state. Its defaults give an empty label with neither an older nor a
     * newer page available.
     */
    internal data class DatePaginationUiModel(
        val dateRangeLabel: String = "",
        val hasOlder: Boolean = false,
        val hasNewer: Boolean = false,
    )
}
