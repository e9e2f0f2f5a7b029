/*
 * Builds a scrolling demo list that shows each design-system color as a named chip. A fixed list
 * pairs a display label with its DsColor value, and a LazyColumn draws one DsColorChip per entry.
 * The screen shows the colors in exactly the order they are declared in that list. To add a color
 * to the demo, add one entry to the list.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Takes no parameters, so everything it shows comes from the DsColor values written into this
 * function.
 */
@Composable
internal fun demoColorsListContent() {
    // Each label is typed by hand and is not read from the property, so the name and the DsColor
    // reference must be kept in step by hand. The list is not wrapped in remember, so it is
    // rebuilt each time this function recomposes.
    val colors = listOf(
        DsColorInfo("foundationDarkest", DsColor.foundationDarkest),
        DsColorInfo("foundationDarkestGhosted", DsColor.foundationDarkestGhosted),
        DsColorInfo("foundationDarker", DsColor.foundationDarker),
        DsColorInfo("foundationDark", DsColor.foundationDark),
        DsColorInfo("foundationDarkMedium", DsColor.foundationDarkMedium),
        DsColorInfo("foundationMediumDark", DsColor.foundationMediumDark),
        DsColorInfo("foundationMedium", DsColor.foundationMedium),
        DsColorInfo("foundationMediumLight", DsColor.foundationMediumLight),
        DsColorInfo("foundationLight", DsColor.foundationLight),
        DsColorInfo("foundationLighter", DsColor.foundationLighter),
        DsColorInfo("foundationLightest", DsColor.foundationLightest),
        DsColorInfo("foundationLightestGhosted", DsColor.foundationLightestGhosted),
        DsColorInfo("asicsAccentDark", DsColor.asicsAccentDark),
        DsColorInfo("asicsAccent", DsColor.asicsAccent),
        DsColorInfo("asicsAccentMedium", DsColor.asicsAccentMedium),
        DsColorInfo("asicsAccentLightest", DsColor.asicsAccentLightest),
        DsColorInfo("urgentDarkest", DsColor.urgentDarkest),
        DsColorInfo("urgentDarker", DsColor.urgentDarker),
        DsColorInfo("urgentBright", DsColor.urgentBright),
        DsColorInfo("urgentMedium", DsColor.urgentMedium),
        DsColorInfo("urgentLight", DsColor.urgentLight),
        DsColorInfo("urgentLightest", DsColor.urgentLightest),
        DsColorInfo("successDarkest", DsColor.successDarkest),
        DsColorInfo("successDarker", DsColor.successDarker),
        DsColorInfo("successBright", DsColor.successBright),
        DsColorInfo("successLight", DsColor.successLight),
        DsColorInfo("successLighter", DsColor.successLighter),
        DsColorInfo("successLightest", DsColor.successLightest),
        DsColorInfo("rkAccentDark", DsColor.rkAccentDark),
        DsColorInfo("rkAccentSubtle", DsColor.rkAccentSubtle),
        DsColorInfo("rkAccent", DsColor.rkAccent),
        DsColorInfo("rkAccentBright", DsColor.rkAccentBright),
        DsColorInfo("rkAccentLight", DsColor.rkAccentLight),
        DsColorInfo("rkAccentLightest", DsColor.rkAccentLightest),
        DsColorInfo("warningDarkest", DsColor.warningDarkest),
        DsColorInfo("warningDark", DsColor.warningDark),
        DsColorInfo("warningBright", DsColor.warningBright),
        DsColorInfo("warningMedium", DsColor.warningMedium),
        DsColorInfo("warningLight", DsColor.warningLight),
        DsColorInfo("warningLightest", DsColor.warningLightest)
    )
    // The list holds forty entries, and LazyColumn composes only the rows that are visible. The
    // two DP_16 values in PaddingValues set the horizontal and vertical padding around the
    // content. spacedBy adds DP_16 only between neighbouring chips, not before the first or after
    // the last.
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(DsSize.DP_16, DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16)
    ) {
        // No key is given, so each chip is identified by its position, and the list does not
        // change while the screen is open.
        items(colors) { colorInfo ->
            DsColorChip(
                name = colorInfo.name,
                color = colorInfo.color
            )
        }
    }
}
