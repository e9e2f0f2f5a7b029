/*
 * Renders a horizontally scrolling row of stat boxes from a list of StatsFilterData. The caller
 * owns the selection: it passes the selected StatsType in and gets clicks back through onBoxClick,
 * so a box's outline changes only when the caller recomposes with a new selection. Each box shows
 * the type's icon and name, the current value with a trend arrow, and the current and previous
 * period labels.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.me.profile.stats.StatsFilterData
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.profile.stats.TrendState
import com.ixmevel.callevel.me.profile.stats.iconColor
import com.ixmevel.callevel.me.profile.stats.imgRes
import com.ixmevel.callevel.me.profile.stats.stringRes
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * One box per stat type: its current value against the period picked on the chart, with the
 * trend between them. The selected type is outlined; a click selects a box's type.
 */
@Composable
fun StatsTypeFilterList(
    statsData: List<StatsFilterData>,
    selectedStatsData: StatsType,
    onBoxClick: (StatsType) -> Unit,
) {
    LazyRow {
        // statsData must hold each type index only once, because LazyRow keys must be unique.
        // Keying by type also lets a box keep its item state when the list is reordered.
        items(statsData, key = { it.statsType.index }) { data ->
            StatsTypeFilterBox(
                data = data,
                isSelected = data.statsType == selectedStatsData,
                onClick = { onBoxClick(data.statsType) },
            )
        }
    }
}

@Composable
private fun StatsTypeFilterBox(data: StatsFilterData, isSelected: Boolean, onClick: () -> Unit) {
    // Padding comes before clickable, so the 4 dp gap around each box is outside its tap area.
    Surface(
        modifier = Modifier.padding(DsSize.DP_4).clickable(onClick = onClick),
        shape = RoundedCornerShape(DsSize.DP_4),
        color = DsColor.background,
        border = BorderStroke(
            DsSize.DP_1,
            if (isSelected) DsColor.primaryText else DsColor.ctaSecondaryBackground,
        ),
    ) {
        Column(modifier = Modifier.padding(DsSize.DP_8)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative, with a null contentDescription, because the name text
                // beside it carries the meaning.
                Icon(
                    painter = painterResource(data.statsType.imgRes),
                    contentDescription = null,
                )
                Text(
                    text = stringResource(data.statsType.stringRes),
                    style = DsTypography.smallBody,
                    modifier = Modifier.padding(start = DsSize.DP_4),
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = data.currentValue, style = DsTypography.h3Title)
                // Used as an expression, this when must cover every TrendState value, so any new
                // constant has to be given an icon here.
                Icon(
                    imageVector = when (data.trend) {
                        TrendState.UP -> Icons.Filled.ArrowUpward
                        TrendState.DOWN -> Icons.Filled.ArrowDownward
                        // An unchanged value shows a flat dash instead of an arrow.
                        TrendState.EQUAL -> Icons.Filled.Remove
                    },
                    contentDescription = null,
                    tint = data.trend.iconColor,
                )
            }
            Text(text = data.currLabel, style = DsTypography.smallBody)
            // The previous period reads as "label: value", so prevLabel "Last week" and prevValue
            // "12.4" give "Last week: 12.4". The copy keeps smallBody's other settings and only
            // mutes the color.
            Text(
                text = "${data.prevLabel}: ${data.prevValue}",
                style = DsTypography.smallBody.copy(color = DsColor.foundationDarkMedium),
            )
        }
    }
}
