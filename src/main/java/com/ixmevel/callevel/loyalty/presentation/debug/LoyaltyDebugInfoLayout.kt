/*
 * Builds a Compose debug screen with two tabs: one has buttons and a tier list, the other a
 * membership editor. Only the selected tab index is held here. The caller owns the selected tier
 * and the membership, passing them in and hearing of changes through callbacks. So a new tier
 * selection shows only after the caller passes back an updated selectedTierId. Each tier becomes a
 * switch row that is checked when its uuid equals that id.
 */
package com.ixmevel.callevel.loyalty.presentation.debug

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.cell.SwitchCell
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKScreen

@Composable
private fun CompletePreview() {
    val mockTiers = createMockTiers()

    LoyaltyDebugInfoPageLayout(
        tiers = mockTiers,
        selectedTierId = "blue",
        membership = null,
        onBenefitsClick = {},
        onPointActionClick = {},
        onBackClick = {},
        onTierSelected = {},
        onMembershipChanged = {},
    )
}

@Composable
fun LoyaltyDebugInfoPageLayout(
    tiers: List<LoyaltyTier>,
    selectedTierId: String,
    membership: LoyaltyGoMembership?,
    onBenefitsClick: () -> Unit,
    onPointActionClick: () -> Unit,
    onBackClick: () -> Unit,
    onTierSelected: (String) -> Unit,
    onMembershipChanged: (LoyaltyGoMembership?) -> Unit,
) {
    val tabs = listOf("Loyalty Settings", "Trial Settings")
    // remember keeps the tab index across recompositions but not across leaving composition or a
    // configuration change, so the screen then reopens on index 0, the "Loyalty Settings" tab.
    val selectedTab = remember { mutableIntStateOf(0) }
    RKScreen(
        title = TextSource.ResourceId(R.string.loyalty_debug_screen_title),
        onBackClick = onBackClick,
    ) { innerPadding ->
        Column(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Modifier order matters here. The first 8dp padding comes before clickable, so
                // that margin sits outside the tap area. The background and the 16dp by 8dp inner
                // padding come after it, so the highlight covers the inner padding as well as the
                // text.
                tabs.forEachIndexed { index, title ->
                    Text(
                        text = title,
                        style = DsTypography.h3Title,
                        modifier =
                            Modifier
                                .padding(DsSize.DP_8)
                                .clickable {
                                    // Writing the state's intValue recomposes the tab row and the
                                    // when block below. Tapping the current tab writes the same
                                    // value and changes nothing.
                                    selectedTab.intValue = index
                                }.background(
                                    if (index == selectedTab.intValue) DsColor.foundationLight else DsColor.foundationLightest,
                                ).padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
                    )
                }
            }

            // The tabs list yields only indexes 0 and 1. Any other value would draw nothing
            // beneath the tab row.
            when (selectedTab.intValue) {
                0 -> {
                    CellButton(
                        text = "Open Benefits Screen",
                        onClick = onBenefitsClick,
                        mode = CellButtonMode.PRIMARY,
                    )

                    CellButton(
                        text = "Open Point Action Screen",
                        onClick = onPointActionClick,
                        mode = CellButtonMode.PRIMARY,
                    )

                    // The tier list gets fillMaxWidth here, but its rows size themselves, because
                    // LoyaltyTierList does not pass its modifier on.
                    LoyaltyTierList(
                        tiers = tiers,
                        selectedTierId = selectedTierId,
                        onTierSelected = onTierSelected,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                1 -> {
                    // The membership, possibly null, is passed through unchanged. onSave is wired
                    // straight to onMembershipChanged, whose parameter type also accepts null.
                    LoyaltyGoMembershipDebugScreen(
                        membership = membership,
                        onSave = onMembershipChanged,
                    )
                }
            }
        }
    }
}

@Composable
private fun LoyaltyDebugInfoSectionLayout(
    tier: LoyaltyTier,
    selectedTierId: String,
    onTierSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // For example, with selectedTierId "silver" only the row whose uuid is "silver" is checked. If
    // two tiers share a uuid, both are checked together. If no uuid matches, no row is checked.
    val switchValue = tier.uuid == selectedTierId
    // Only a switch to true is reported, as that tier's uuid. Turning off the selected row sends
    // nothing, so the checked value passed on the next composition stays true until the caller
    // picks another tier.
    SwitchCell(
        modifier = modifier.fillMaxWidth(),
        title = tier.title,
        checked = switchValue,
        onCheckedChange = { checked -> if(checked) onTierSelected(tier.uuid) },
    )
}

@Composable
private fun LoyaltyTierList(
    tiers: List<LoyaltyTier>,
    selectedTierId: String,
    onTierSelected: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rows follow the list's order with no key, and an empty list gives an empty Column. Every
        // row receives the same selectedTierId and callback, so picking a row only reports its
        // uuid, and the checked row moves only when the caller passes back a new id.
        tiers.forEach { tier ->
            LoyaltyDebugInfoSectionLayout(
                tier = tier,
                selectedTierId = selectedTierId,
                onTierSelected = onTierSelected,
            )
        }
    }
}

// Mock data
private fun createMockTiers(): List<LoyaltyTier> =
    listOf(
        LoyaltyTier(
            uuid = "blue",
            title = "Blue Level",
            pointsLow = 0,
            pointsHigh = 699,
            emptyList(),
            emptyList(),
        ),
        LoyaltyTier(
            uuid = "silver",
            title = "Silver Level",
            pointsLow = 700,
            pointsHigh = 1799,
            emptyList(),
            emptyList(),
        ),
        LoyaltyTier(
            uuid = "platinum",
            title = "Platinum Level",
            pointsLow = 1800,
            pointsHigh = null,
            emptyList(),
            emptyList(),
        ),
    )
