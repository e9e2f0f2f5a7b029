/*
 * Shows a thumbs-up or thumbs-down feedback question on the trip summary, then replaces it with a
 * follow-up panel that depends on the answer. The public composable owns three visibility flags
 * and passes each one to a private sub-view, so only one step of the flow is on screen at a time:
 * the question first, then either the contact-us panel or the thanks panel. Every button press
 * goes up through the single onCtaClick callback after the local flags change, so any reaction
 * beyond visibility is left to the caller. The thanks panel hides itself with a timed effect that
 * clears the parent's flag.
 */
package com.ixmevel.callevel.trips.tripSummary.badTripFeedback.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbDown
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.tripSummary.badTripFeedback.util.BadTripUserFeedbackBannerAnalyticsLogger.CTA
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.PrimaryButtonMode
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

import kotlinx.coroutines.delay

@Composable
fun BadTripUserFeedbackBannerView(
    onCtaClick: (CTA) -> Unit
) {
    // The flags start with only the question visible. They are held with remember, so they return
    // to this starting state whenever the banner leaves and re-enters composition.
    var showInitialQuestion by remember { mutableStateOf(true) }
    var showContactUs by remember { mutableStateOf(false) }
    var showThanksForFeedback by remember { mutableStateOf(false) }

    BannerInitialQuestionView (
        isVisible = showInitialQuestion,
        onCtaClick = { cta ->
            when (cta) {
                // A thumbs-up goes straight to the thanks panel. That panel later clears its own
                // flag, so after that path nothing from this banner stays visible.
                CTA.YES -> {
                    showInitialQuestion = false
                    showThanksForFeedback = true
                }
                // A thumbs-down switches to the contact-us panel. Nothing here ever sets
                // showContactUs back to false, so that panel stays until the banner leaves
                // composition.
                CTA.NO -> {
                    showInitialQuestion = false
                    showContactUs = true
                }
                // The question view only emits YES or NO, so this lambda never receives
                // CONTACT_US. The empty branch only covers the remaining CTA value.
                CTA.CONTACT_US -> {}
            }
            onCtaClick(cta)
        }
    )

    // The contact-us panel gets the caller's callback directly, so its CONTACT_US press goes up
    // without touching any local flag.
    BannerContactUsView(
        isVisible = showContactUs,
        onCtaClick = onCtaClick
    )

    // The Boolean argument of the callback is ignored, and the flag is cleared whatever value
    // arrives.
    BannerThanksForFeedbackView(
        isVisible = showThanksForFeedback,
        onViewFadeOutDelayFinished = { showThanksForFeedback = false }
    )
}

@Composable
private fun BannerInitialQuestionView(
    isVisible: Boolean = true,
    onCtaClick: (CTA) -> Unit
) {
    // This uses a plain if rather than AnimatedVisibility, so on YES or NO the question disappears
    // in the same frame that the follow-up panel starts its fade-in.
    if (isVisible) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(DsColor.warningLight)
                .padding(DsSize.DP_16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // Weight 2f against the spacer's 0.1f splits the width left over after the fixed 52 +
            // 8 + 52 dp of buttons. The text gets 2/2.1, about 95%, and the spacer gets about 5%.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // trip_summary_bad_trip_user_feedback_title
                Text(
                    text = stringResource(id = R.string.trip_summary_bad_trip_user_feedback_title),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = DsTypography.h4Title
                )
                // trip_summary_bad_trip_user_feedback_subtitle
                Text(
                    text = stringResource(id = R.string.trip_summary_bad_trip_user_feedback_subtitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DsSize.DP_2),
                    textAlign = TextAlign.Center,
                    style = DsTypography.smallBody
                )
            }

            Spacer(modifier = Modifier.weight(0.1f))

            // The circle clip, 52 dp size and zero content padding centre the 24 dp icon with 14
            // dp of button on each side, since (52 − 24) / 2 = 14.
            Button(
                onClick = { onCtaClick(CTA.YES) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(DsSize.DP_52),
                shape = CircleShape,
                colors = ButtonColors(
                    containerColor = DsColor.asicsAccent,
                    contentColor = DsColor.foundationLightest,
                    disabledContainerColor = DsColor.foundationMediumLight,
                    disabledContentColor = DsColor.foundationDarkest
                ),
                contentPadding = PaddingValues(DsSize.DP_0),
                content = {
                    Icon(
                        modifier = Modifier.size(DsSize.DP_24),
                        imageVector = Icons.Default.ThumbUp,
                        contentDescription = null,
                        tint = DsColor.foundationLightest
                    )
                }
            )

            Spacer(modifier = Modifier.size(DsSize.DP_8))

            // This button has the same 52 dp circle as the thumbs-up button but inverts the
            // colours: a light fill, with a 2 dp accent border and icon.
            OutlinedButton(
                onClick = { onCtaClick(CTA.NO) },
                modifier = Modifier.size(DsSize.DP_52),
                shape = CircleShape,
                colors = ButtonColors(
                    containerColor = DsColor.foundationLight,
                    contentColor = DsColor.asicsAccentMedium,
                    disabledContainerColor = DsColor.foundationMediumLight,
                    disabledContentColor = DsColor.foundationDarkest
                ),
                border = BorderStroke(DsSize.DP_2, DsColor.asicsAccentMedium),
                contentPadding = PaddingValues(DsSize.DP_0),
                content = {
                    Icon(
                        modifier = Modifier
                            .size(DsSize.DP_24),
                        imageVector = Icons.Default.ThumbDown,
                        contentDescription = null,
                        tint = DsColor.asicsAccentMedium
                    )


                }
            )
        }

        // The divider is emitted beside the Row rather than inside a Column, so its position
        // depends on the layout that contains this banner. The contact-us panel wraps both in a
        // Column instead.
        HorizontalCellDivider()

    }
}

/**
 * This relies on the default isVisible of true, so the question renders without any parent state.
 */
@Composable
@Preview(showSystemUi = true)
private fun BannerInitialQuestionViewPreview() {
    BannerInitialQuestionView (
        onCtaClick = {}
    )
}


@Composable
private fun BannerThanksForFeedbackView(
    isVisible: Boolean = false,
    onViewFadeOutDelayFinished: (isVisible: Boolean) -> Unit
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut(
            animationSpec = tween(500)
        ) + slideOutVertically(
            animationSpec = tween(500),
        ),
        content = {

    })

    // If we are showing this, hide it after a short delay..
    LaunchedEffect(isVisible) {
        // The effect is keyed on isVisible, so each change restarts it and cancels a pending
        // delay. When the flag is true it waits 3000 ms, then asks the parent to hide the panel,
        // which starts the 500 ms fade-and-slide exit.
        if (isVisible) {
            delay(3000)
            onViewFadeOutDelayFinished(false)
        }
    }
}

/**
 * The no-op callback never clears the flag, so the preview keeps the panel visible after the delay
 * ends.
 */
@Preview
@Composable
private fun BannerThanksForFeedbackViewPreview() {
    BannerThanksForFeedbackView (
        isVisible = true,
        onViewFadeOutDelayFinished = {}
    )
}

/**
 * This is the panel shown after a thumbs-down. It pairs the thank-you title and subtitle with a
 * contact-us button whose press is forwarded as CONTACT_US.
 */
@Composable
private fun BannerContactUsView(
    isVisible: Boolean = false,
    onCtaClick: (CTA) -> Unit
) {
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The Column groups the row and its divider, so both fade in and out together as one child
        // of AnimatedVisibility.
        Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(DsColor.warningLight)
                .padding(DsSize.DP_16),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // This uses the same 2f to 0.1f weights as the question view. Here the leftover width
            // depends on how wide PrimaryButton measures itself.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.trip_summary_bad_trip_user_feedback_thankyou_title),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = DsTypography.h4Title
                )
                Text(
                    text = stringResource(id = R.string.trip_summary_bad_trip_user_feedback_thankyou_subtitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DsSize.DP_2),
                    textAlign = TextAlign.Center,
                    style = DsTypography.smallBody
                )
            }

            Spacer(modifier = Modifier.weight(0.1f))

            PrimaryButton(
                modifier = Modifier,
                text = stringResource(id = R.string.trip_summary_bad_trip_user_feedback_contact_us_cta),
                mode = PrimaryButtonMode.SMALL,
                onClick = { onCtaClick(CTA.CONTACT_US) }
            )
        }

        HorizontalCellDivider()
        }
    }
}

/**
 * isVisible is passed explicitly because the default of false would render nothing in the preview.
 */
@Composable
@Preview
private fun BannerContactUsViewPreview() {
    BannerContactUsView (
        isVisible = true,
        onCtaClick = {}
    )
}
