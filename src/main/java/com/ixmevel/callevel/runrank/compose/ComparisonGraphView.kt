/*
 * Shows two trip point series on a swipeable two-page graph, with a row of dots marking the
 * visible page. ComparisonGraphView passes the primary and secondary points, the metric flag and
 * the locale from the UI state into the private pager. Each page maps its index to a graph type
 * and draws one ComparisonLineGraph that overlays both series. The pager and the indicator share
 * one pager state, so swiping changes which dot is highlighted.
 */
package com.ixmevel.callevel.runrank.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.ixmevel.callevel.runrank.ComparisonGraphUIState
import com.ixmevel.callevel.runrank.RunRankGraphFragment.GraphTypeEnum
import com.ixmevel.callevel.trips.model.TripPoint
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import java.util.Locale

@Composable
private fun ComparisonGraphPager(primaryTripPoints: List<TripPoint>, secondaryTripPoints: List<TripPoint>, isMetric: Boolean, locale: Locale) {
    val graphCount = 2 // pace and elevation
    // The page count lambda returns the same constant that sizes the indicator below, so pages and
    // dots stay equal in number.
    val pagerState = rememberPagerState(pageCount = { graphCount })

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth()
        ) { page ->
            val nextGraphType = when (page) {
                0 -> GraphTypeEnum.PACE
                1 -> GraphTypeEnum.ELEVATION
                else -> GraphTypeEnum.PACE
            }
            ComparisonLineGraph(
                modifier = Modifier.fillMaxWidth(),
                points = primaryTripPoints,
                comparisonPoints = secondaryTripPoints,
                graphType = nextGraphType,
                locale = locale,
                useMetric = isMetric
            )
        }

        // Because currentPage is read during composition, the indicator recomposes when the pager
        // settles on another page.
        PagerIndicator(graphCount, pagerState.currentPage)
    }
}

@Composable
fun ComparisonGraphView(state: ComparisonGraphUIState, locale: Locale) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the points, the unit flag and the locale are used here, and the locale is passed
        // straight through to the graph.
        ComparisonGraphPager(state.primaryTripPoints, state.secondaryTripPoints, state.isMetric, locale)
    }
}


@Composable
private fun PagerIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(top = DsSize.DP_8),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // Draws one dot per page. For example, with two pages and currentPage 1, dot 0 gets
            // the light foundation color and dot 1 gets the accent color.
            repeat(pageCount) { iteration ->
                val color = if (currentPage == iteration) {
                    DsColor.asicsAccent
                } else {
                    DsColor.foundationLight
                }
                // The caller's modifier is applied to every dot rather than to the outer Box,
                // ahead of the padding, clipping and sizing.
                Box(
                    modifier = modifier
                        .padding(DsSize.DP_2)
                        .clip(CircleShape)
                        .background(color)
                        .size(DsSize.DP_8)

                )
            }
        }
    }
}
