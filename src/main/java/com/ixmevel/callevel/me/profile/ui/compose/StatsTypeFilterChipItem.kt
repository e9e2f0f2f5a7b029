/*
 * Builds the per-index item lambda for a lazy row of stats filters. Each index is looked up in
 * items: the DROPDOWN entry renders the activity spinner wired to the dropdown callbacks, and
 * every other entry renders a FilterChip for its mapped StatsType. Selection is not held here.
 * Chips compare against the passed selectedStat and report clicks through onSelectedChanged, so
 * the caller must supply a lambda built with the new selection for the highlight to move.
 */
package com.ixmevel.callevel.me.profile.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.ixmevel.callevel.me.profile.stats.ItemType
import com.ixmevel.callevel.me.profile.stats.StatsType
import com.ixmevel.callevel.me.profile.stats.filterIcon
import com.ixmevel.callevel.me.profile.stats.stringRes
import com.ixmevel.callevel.me.profile.stats.toStatsType
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * The index must lie within items, or the list lookup throws. The lambda captures every parameter
 * as passed, so a stale selectedStat or dropdownSelectedActivity keeps showing the old state.
 */
fun StatsTypeFilterChipItem(
    items: List<ItemType>,
    dropdownSelectedActivity: Int,
    dropdownOptions: List<Int>,
    dropdownOnValueChangedEvent: (Int) -> Unit,
    dropdownActivityTypeString: (Int) -> String,
    selectedStat: StatsType,
    onSelectedChanged: (StatsType) -> Unit,
): (@Composable LazyItemScope.(Int) -> Unit) = { index ->
    val itemType = items[index]
    when (itemType) {
        // Only this entry skips the StatsType mapping. Its selection is an Int option tracked
        // apart from selectedStat.
        ItemType.DROPDOWN -> {
            MeTabChartActivityListDropdownSpinner(
                modifier = Modifier.padding(
                    start = DsSize.DP_8,
                    top = DsSize.DP_12,
                    end = DsSize.DP_4
                ),
                selected = dropdownSelectedActivity,
                options = dropdownOptions,
                onValueChangedEvent = dropdownOnValueChangedEvent,
                activityTypeString = dropdownActivityTypeString
            )
        }
        else -> {
            val statsType = itemType.toStatsType
            val isSelected = selectedStat == statsType
            // The label is resolved here, outside the semantics block, because that block is not
            // composable and cannot call stringResource itself.
            val label = statsType.stringRes.let { stringResId ->
                stringResource(stringResId)
            }

            // Both states use the same background fill and a 1dp border. Only the border colour
            // tells a selected chip from an unselected one.
            FilterChip(
                selected = isSelected,
                onClick = { onSelectedChanged(statsType) },
                label = {
                    statsType.stringRes.let { stringResId ->
                        Text(stringResource(stringResId))
                    }
                },
                modifier = Modifier
                    .padding(DsSize.DP_4)
                    .semantics {
                        // Role.Checkbox, together with the chip's selected flag, lets
                        // accessibility services announce the chip as a toggle.
                        role = Role.Checkbox
                        contentDescription = label
                    },
                leadingIcon = {
                    Icon(
                        imageVector = statsType.filterIcon,
                        contentDescription = null
                    )
                },
                shape = RoundedCornerShape(DsSize.DP_4),
                colors = FilterChipDefaults.filterChipColors(
                    containerColor = DsColor.background,
                    labelColor = DsColor.primaryText,
                    selectedContainerColor = DsColor.background
                ),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = true,
                    selected = isSelected,
                    borderColor = DsColor.ctaSecondaryBackground,
                    selectedBorderColor = DsColor.primaryText,
                    borderWidth = DsSize.DP_1,
                    selectedBorderWidth = DsSize.DP_1
                )
            )
        }
    }
}
