/*
 * Draws two sizes of the Welcome card that share one private title row holding the progress chip.
 * The big card adds a segmented progress bar and a subtitle. Both cards keep no state: the step
 * counts and the click handler come from the caller, so what they show changes only when they are
 * recomposed with new arguments.
 */
package com.ixmevel.callevel.me.welcometork.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * The Welcome card of the Me tab while few steps are done: the title, the "done / all" chip, the
 * step bars and the subtitle, as the top of WelcomeToRkBottomSheet shows them. A tap opens the
 * sheet.
 */
@Composable
fun WelcomeToRkBigCard(currentStep: Int, totalSteps: Int, onClick: () -> Unit) {
    // Background and clickable come before padding, so the fill and the tap area span the whole
    // card, including its 16 dp inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_8))
            .clickable { onClick() }
            .padding(DsSize.DP_16),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        WelcomeToRkCardTitleRow(currentStep, totalSteps)
        Spacer(Modifier.height(DsSize.DP_8))
        // Each bar has weight 1, so the bars share the width left after the fixed 4 dp gaps. For
        // example, totalSteps 4 gives four bars and three gaps, and currentStep 2 colors the first
        // two bars with the accent.
        Row(modifier = Modifier.fillMaxWidth()) {
            // One bar per step, the first currentStep of them filled.
            repeat(totalSteps) { stepIndex ->
                Box(
                    modifier = Modifier
                        .height(DsSize.DP_8)
                        .weight(1f)
                        .background(
                            color = if (stepIndex < currentStep) DsColor.rkAccent else DsColor.foundationLighter,
                            shape = RoundedCornerShape(DsSize.DP_4)
                        )
                )
                // No gap follows the last bar, so the row ends flush with the card's content edge.
                // With totalSteps 0 the repeat runs no times and the row is empty. A currentStep
                // above totalSteps fills every bar.
                if (stepIndex < totalSteps - 1) {
                    Spacer(Modifier.width(DsSize.DP_4))
                }
            }
        }
        Spacer(Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(id = R.string.welcome_to_rk_callout_subtitle),
            color = DsColor.foundationDarkMedium,
            style = DsTypography.body
        )
    }
}

/**
 * The short form of the Welcome card: the title and the "done / all" chip. A tap opens the sheet.
 */
@Composable
fun WelcomeToRkSmallCard(currentStep: Int, totalSteps: Int, onClick: () -> Unit) {
    // Uses the same background, tap area and padding as the big card, so both look like the same
    // card at different heights.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.foundationLightest, RoundedCornerShape(DsSize.DP_8))
            .clickable { onClick() }
            .padding(DsSize.DP_16)
    ) {
        WelcomeToRkCardTitleRow(currentStep, totalSteps)
    }
}

/**
 * Shared by both cards. SpaceBetween puts the title at the start and the chip at the end.
 */
@Composable
private fun WelcomeToRkCardTitleRow(currentStep: Int, totalSteps: Int) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.welcome_to_rk_callout_title),
            color = DsColor.foundationDarkest,
            style = DsTypography.h2Title
        )
        // Padding is applied after the background, so the accent fill covers the 12 dp by 4 dp
        // inset around the text.
        Box(
            modifier = Modifier
                .background(DsColor.rkAccent, RoundedCornerShape(DsSize.DP_8))
                .padding(horizontal = DsSize.DP_12, vertical = DsSize.DP_4),
            contentAlignment = Alignment.Center
        ) {
            // The chip is built from the raw numbers, so 1 and 4 give "1 / 4". Because it is not a
            // string resource, it reads the same in every locale.
            Text(
                "$currentStep / $totalSteps",
                color = DsColor.foundationLightest,
                style = DsTypography.body.copy(fontWeight = FontWeight.SemiBold)
            )
        }
    }
}
