/*
 * Shows static onboarding information for the Mf5k program in a full-screen modal bottom sheet: a
 * header with a title and a bordered level badge, a "what to expect" list of four icon rows, and a
 * featuring section with one coach row and details text. OnboardingMf5kInfoSheet handles
 * visibility and dismissal, while OnboardingMf5kInfoView builds the scrollable content from the
 * three section composables. The sheet stays on screen for as long as the caller passes show =
 * true, so closing it depends on the caller clearing that flag in onDismiss. The content is kept
 * apart from the sheet so the preview can render it alone.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.ImageData
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingMf5kInfoSheet(
    show: Boolean,
    onDismiss: () -> Unit = {}
) {
    // The sheet and its state exist only while show is true. When show turns false the whole block
    // leaves composition and the remembered state is dropped, so each new show starts from a fresh
    // state.
    if (show) {
        // skipPartiallyExpanded = true opens the sheet straight to full expansion instead of
        // stopping at a half-height state first, which matches the fillMaxSize modifier below.
        val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.fillMaxSize(),
            sheetState = bottomSheetState,
            containerColor = DsColor.background
        ) {
            // The negative y offset draws the close row and the content DP_16 higher than their
            // laid-out position. An offset does not change the measured size of the column.
            Column(
                modifier = Modifier.offset(y = -DsSize.DP_16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Arrangement.End places the close button at the trailing edge: the right edge in
                // left-to-right layouts, the left edge in right-to-left ones.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = DsSize.DP_16),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The close button calls the same onDismiss as the sheet's own dismiss
                    // request, so a swipe, an outside tap and this button all lead to the same
                    // callback.
                    IconButton(
                        onClick = onDismiss,
                        content = {
                            Icon(
                                painter = painterResource(R.drawable.close_48),
                                contentDescription = stringResource(R.string.close),
                                tint = DsColor.black
                            )
                        })
                }

                OnboardingMf5kInfoView()
            }
        }
    }
}

@Composable
private fun OnboardingMf5kInfoView() {
    // fillMaxSize comes before verticalScroll, so the column fills the sheet and any content
    // taller than that scrolls inside it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The call order sets the on-screen order: header, then what to expect, then featuring,
        // with gaps of DP_24 and DP_16 between them.
        HeaderView()
        Spacer(modifier = Modifier.height(DsSize.DP_24))
        WhatToExpectView()
        Spacer(modifier = Modifier.height(DsSize.DP_16))
        FeaturingView()
    }
}

@Composable
private fun FeaturingView() {
    // The test tag, built through toTestId, lets UI tests locate this section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.background)
            .testTag("featuring_view".toTestId),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            text = stringResource(id = R.string.onboarding_mf5k_featuring),
            style = DsTypography.h3Title
        )

        // There is a single coach row, with an image as its start icon and only a title.
        DisclosureCell(
            startIcon = ImageData(
                image = painterResource(id = R.drawable.coach_erin)
            ),
            title = stringResource(id = R.string.onboarding_mf5k_coach)
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            text = stringResource(id = R.string.onboarding_mf5k_details),
            style = DsTypography.body,
        )
    }
}

@Composable
private fun HeaderView() {
    // Here the horizontal padding sits on the column, so it insets both texts. The other sections
    // pad each text on its own.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.background)
            .padding(horizontal = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.onboarding_mf5k_title),
            style = DsTypography.h1Title
        )

        Spacer(modifier = Modifier.height(DsSize.DP_8))

        // Modifier order matters: the border is applied before the padding, so the line encloses
        // the text with a DP_16 by DP_4 inset inside the badge. Swapping the two would draw the
        // border tight around the text.
        Text(
            modifier = Modifier
                .border(DsSize.DP_1, DsColor.accent, shape = RectangleShape)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_4),
            text = stringResource(id = R.string.onboarding_mf5k_level),
            color = DsColor.accent,
            style = DsTypography.h6Title
        )
    }
}

@Composable
private fun WhatToExpectView() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("what_to_expect_view".toTestId),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the title gets horizontal padding here. The rows below are added with no padding of
        // their own.
        Text(
            modifier = Modifier
                .padding(horizontal = DsSize.DP_16),
            text = stringResource(id = R.string.onboarding_mf5k_expect_title),
            style = DsTypography.h3Title
        )

        Spacer(modifier = Modifier.height(DsSize.DP_8))

        // The four rows here are static facts, with no end icon.
        DisclosureCell(
            startIcon = ImageData(
                image = painterResource(id = R.drawable.ic_running)
            ),
            title = stringResource(id = R.string.onboarding_mf5k_workout_title),
            subtitle = stringResource(id = R.string.onboarding_mf5k_workout_subtitle)
        )

        // This row and the ones after it pass only a title, with no subtitle.
        DisclosureCell(
            startIcon = ImageData(
                image = painterResource(id = R.drawable.ic_clock)
            ),
            title = stringResource(id = R.string.onboarding_mf5k_duration)
        )

        DisclosureCell(
            startIcon = ImageData(
                image = painterResource(id = R.drawable.ic_shoe)
            ),
            title = stringResource(id = R.string.onboarding_mf5k_interval)
        )

        DisclosureCell(
            startIcon = ImageData(
                image = painterResource(id = R.drawable.ic_headphone)
            ),
            title = stringResource(id = R.string.onboarding_mf5k_audio)
        )
    }
}

@Preview
@Composable
private fun MyFirst5KScreenPreview() {
    // The preview renders only the content, without the sheet, the close button or the offset.
    OnboardingMf5kInfoView()
}
