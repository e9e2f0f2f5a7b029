/*
 * Draws a full-width row of tabs, one per RunRankTab entry, and reports taps on the rank and
 * compare tabs to the caller. The selected index is local remembered state seeded from the tab
 * argument. It drives the indicator position, each tab's selected flag and its text color. A tap
 * writes it before the matching callback runs.
 */
package com.ixmevel.callevel.runrank.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.runrank.RunRankTab
import com.ixmevel.callevel.runrank.getTitleRes
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Renders the tabs with the rank tab selected and no-op callbacks.
 */
@Preview
@Composable
private fun Preview_RunRankTabs() {
    val tab = RunRankTab.RANK
    RunRankTabsViews(tab, {}, {})
}

@Composable
fun RunRankTabsViews(
    tab: RunRankTab,
    onRankClick: () -> Unit,
    onCompareClick: () -> Unit,
) {
    // Tab order, the indices and the ordinal checks in onClick all follow the declaration order of
    // RunRankTab.
    val tabItems = RunRankTab.entries
    // Seeded from tab.ordinal on first composition only; since remember has no key, a later tab
    // argument does not move the selection.
    val selectedItemIndex = remember { mutableIntStateOf(tab.ordinal) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // matchContentSize = false makes the indicator span the whole selected tab rather than
        // just its text, and the empty divider removes the line under the row.
        SecondaryTabRow(
            selectedTabIndex = selectedItemIndex.intValue,
            containerColor = DsColor.foundationLightest,
            indicator = {
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier
                        .tabIndicatorOffset(
                            selectedItemIndex.intValue,
                            matchContentSize = false
                        ),
                    color = DsColor.asicsAccent,
                )
            },
            divider = {}
        ) {
            tabItems.forEachIndexed { index, item ->
                val textColor = if (selectedItemIndex.intValue == index) {
                    DsColor.asicsAccent
                } else {
                    DsColor.foundationMediumDark
                }
                // In onClick, tapping an already-selected tab fires its callback again, and an
                // entry other than RANK or COMPARE only changes the selection.
                Tab(
                    selected = selectedItemIndex.intValue == index,
                    onClick = {
                        selectedItemIndex.intValue = index
                        if (selectedItemIndex.intValue == RunRankTab.RANK.ordinal) {
                            onRankClick()
                        } else if (selectedItemIndex.intValue == RunRankTab.COMPARE.ordinal) {
                            onCompareClick()
                        }
                    },
                    text = {
                        Text(
                            text = stringResource(id = item.getTitleRes()),
                            color = textColor,
                            style = DsTypography.h5Title,
                        )
                    },
                    selectedContentColor = DsColor.foundationMediumDark,
                )
            }
        }
    }
}
