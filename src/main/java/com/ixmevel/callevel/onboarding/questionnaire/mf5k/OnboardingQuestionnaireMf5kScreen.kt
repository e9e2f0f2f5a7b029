/*
 * Shows an onboarding step offering to join a plan or learn more about it, and sends system back
 * presses to the view model. The outer composable holds the only local state, a flag for the info
 * sheet. It passes callbacks down to a stateless view that lays out the content and two buttons.
 * Join and back events go straight to the view model. Learn more only flips the local flag, so the
 * sheet's visibility is never reported to the view model. Two previews render the stateless view
 * in light and night mode.
 */
package com.ixmevel.callevel.onboarding.questionnaire.mf5k

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

@Composable
fun OnboardingQuestionnaireMf5kScreen(viewModel: OnboardingQuestionnaireMf5kViewModel) {
    // Plain remember keeps the flag only while this composition lives, so recreating the activity,
    // for example on rotation, starts with the sheet closed.
    var showInfoSheet by remember { mutableStateOf(false) }

    // While this composable is in composition, BackHandler is enabled and consumes the system back
    // press. Leaving the screen on back is therefore up to processBackEvent. Keying remember on
    // viewModel keeps the same lambda across recompositions.
    BackHandler(
        onBack = remember(viewModel) { { viewModel.processBackEvent() } },
    )

    // The join reference is re-created only when viewModel changes. The learn-more lambda needs no
    // key because it writes through the remembered state delegate, which stays the same object.
    OnboardingQuestionnaireMf5kView(
        onJoinClick = remember(viewModel) { viewModel::processJoinEvent },
        onLearnMoreClick = remember { { showInfoSheet = true } },
    )

    // The sheet is composed on every pass and its visibility comes from show. Its onDismiss
    // resetting the flag is the only path here that closes it.
    OnboardingMf5kInfoSheet(
        show = showInfoSheet,
        onDismiss = remember { { showInfoSheet = false } },
    )
}

/**
 * Default no-op callbacks let the preview render this view without a view model.
 */
@Composable
private fun OnboardingQuestionnaireMf5kView(
    onJoinClick: () -> Unit = {},
    onLearnMoreClick: () -> Unit = {},
) {
    // Box does not reserve space between children. The button column, aligned to the bottom, is
    // drawn over the content, and its opaque background hides any content that reaches that far
    // down.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DsColor.background),
        contentAlignment = Alignment.TopStart,
    ) {
        Mf5kViewContent()
        Spacer(modifier = Modifier.padding(top = DsSize.DP_16))

        Column(
            modifier = Modifier
                .background(DsColor.background)
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding comes after fillMaxWidth in the chain, so Button draws its surface inside it
            // and the visible pill is inset by 20dp on each side. RoundedCornerShape(50) means 50
            // percent corners, which gives full pill ends.
            Button(
                onClick = onJoinClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("mf5k_join_now".toTestId)
                    .padding(horizontal = DsSize.DP_20),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = DsColor.ctaBackground,
                ),
            ) {
                Text(
                    text = stringResource(id = R.string.onboarding_mf5k_plan_join),
                    style = DsTypography.bodyBold,
                    color = DsColor.inverseTitle,
                )
            }

            // This button uses the screen background as its fill and a 2dp CTA-coloured border, so
            // it reads as the outlined secondary action. Its vertical padding of 16dp separates it
            // from the join button above and from the bottom edge.
            Button(
                onClick = onLearnMoreClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("mf5k_learn_more".toTestId)
                    .padding(horizontal = DsSize.DP_20, vertical = DsSize.DP_16),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    containerColor = DsColor.background,
                ),
                border = BorderStroke(DsSize.DP_2, DsColor.ctaBackground)
            ) {
                Text(
                    text = stringResource(R.string.onboarding_mf5k_plan_learn_more),
                    style = DsTypography.bodyBold,
                    color = DsColor.title,
                )
            }
        }
    }
}

@Composable
private fun Mf5kViewContent() {
    Column(
        modifier = Modifier
            .background(DsColor.background)
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.onboarding_mf5k_plan_title),
            style = DsTypography.h2Title,
        )

        Spacer(modifier = Modifier.height(DsSize.DP_8))

        Text(
            text = stringResource(id = R.string.onboarding_mf5k_plan_subtitle),
            style = DsTypography.body,
        )

        Spacer(modifier = Modifier.height(DsSize.DP_40))

        // FillHeight scales the drawable to the fixed 40dp height and keeps its aspect ratio for
        // the width. Align centres only this child, while the other children stay start-aligned.
        Image(
            painter = painterResource(id = R.drawable.ic_rklogo_full_color),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .height(DsSize.DP_40)
                .testTag("rk_logo".toTestId),
            contentDescription = "Callevel logo",
            contentScale = ContentScale.FillHeight,
        )

        Spacer(modifier = Modifier.height(DsSize.DP_24))

        // The border is drawn with a 16dp rounded shape around the card.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = DsSize.DP_2,
                    color = DsColor.separation,
                    shape = RoundedCornerShape(DsSize.DP_16),
                ),
        ) {
            // Row weights 1:3:1 split the width left after padding. For example, 300dp of usable
            // width gives 60dp for the free label, 180dp for the details and 60dp for the centred
            // amount.
            Row(
                modifier = Modifier
                    .padding(
                        start = DsSize.DP_8,
                        top = DsSize.DP_12,
                        end = DsSize.DP_12,
                        bottom = DsSize.DP_12,
                    )
                    .fillMaxWidth(),
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .testTag("mf5k_free_label".toTestId),
                    text = stringResource(id = R.string.onboarding_mf5k_plan_free),
                    style = DsTypography.bodyBoldSmall,
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("mf5k_details".toTestId)
                        .weight(3f),
                    text = stringResource(id = R.string.onboarding_mf5k_plan_details),
                    style = DsTypography.body,
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .testTag("mf5k_amount".toTestId),
                    text = stringResource(id = R.string.onboarding_mf5k_plan_amount),
                    textAlign = TextAlign.Center,
                    style = DsTypography.bodyBoldSmall,
                )
            }
        }
    }
}

/**
 * Stacked Preview annotations render the same view twice, once in default mode and once with
 * UI_MODE_NIGHT_YES, both using the no-op callbacks.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun OnboardingQuestionnaireMf5kViewPreview() {
    OnboardingQuestionnaireMf5kView()
}
