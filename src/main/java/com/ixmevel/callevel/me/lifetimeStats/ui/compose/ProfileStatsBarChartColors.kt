/*
 * Chooses the packed color value for each stacked-bar segment. Walk and Run buckets reuse the
 * ActivityType mapping, and the aggregated-other bucket has one fixed color. Dynamic-activity and
 * run-feeling buckets index into their own palettes. Their indexes are clamped first, so an
 * out-of-range index takes the nearest end color instead of throwing.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.compose

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarBucket
import com.ixmevel.callevel.me.lifetimeStats.data.model.ProfileStatsStackedBarSegment
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.compose.theme.DsColor

/** Dynamic other-activity slots: 0=RkAccentSubtle … 3=SuccessDarker. */
internal const val STACKED_BAR_DYNAMIC_PALETTE_COLOR_COUNT = 4

internal val dynamicActivityTypeStackPalette: List<Color> =
    listOf(
        DsColor.rkAccentSubtle,
        DsColor.warningBright,
        DsColor.successBright,
        DsColor.successDarker
    ).also {
        // Runs once, when the list is first initialized. The dynamic clamp below uses the constant
        // rather than the list size, so this check keeps the two in step.
        require(it.size == STACKED_BAR_DYNAMIC_PALETTE_COLOR_COUNT) {
            "size must equal STACKED_BAR_DYNAMIC_PALETTE_COLOR_COUNT"
        }
    }

/** Run-feeling tier colors, indexed by the tier's stack index. */
internal val runFeelingStackPalette: List<Color> =
    listOf(
        DsColor.foundationLight,
        DsColor.foundationLighter,
        DsColor.warningMedium,
        DsColor.rkAccentBright,
        DsColor.rkAccent
    )

/**
 * Maps a stacked bar segment to its packed [androidx.compose.ui.graphics.Color] `ULong` value.
 */
internal fun ProfileStatsStackedBarSegment.toBarChartColor(): ULong =
    when (bucket) {
        ProfileStatsStackedBarBucket.Walk -> ActivityType.WALK.toBarChartColor()
        ProfileStatsStackedBarBucket.Run -> ActivityType.RUN.toBarChartColor()
        ProfileStatsStackedBarBucket.AggregatedOther -> DsColor.rkAccentLight.value
        is ProfileStatsStackedBarBucket.DynamicActivity ->
            dynamicActivityTypeStackPalette[
                dynamicPaletteSlotIndex.coerceIn(0, STACKED_BAR_DYNAMIC_PALETTE_COLOR_COUNT - 1)
            ].value
        is ProfileStatsStackedBarBucket.RunFeelingTier ->
            runFeelingStackPalette[
                bucket.stackIndex.coerceIn(0, runFeelingStackPalette.lastIndex)
            ].value
    }

/**
 * Every activity type other than WALK and RUN gets rkAccentSubtle, the same color as dynamic slot
 * 0.
 */
internal fun ActivityType.toBarChartColor(): ULong =
    when (this) {
        ActivityType.WALK -> DsColor.rkAccent.value
        ActivityType.RUN -> DsColor.rkAccentDark.value
        else -> DsColor.rkAccentSubtle.value
    }
