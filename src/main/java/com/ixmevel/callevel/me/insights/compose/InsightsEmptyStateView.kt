/*
 * Draws a full-screen empty state for the insights screen: a background image pinned to the
 * top-left, with a centred column of two images, three texts and a full-width button laid over it.
 * The only interactive element is the button, which passes taps straight to the caller's onClick.
 * The function keeps no state of its own. The root box, each text and the button carry test tags
 * built through toTestId so UI tests can locate them.
 */
package com.ixmevel.callevel.me.insights.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.zIndex
import com.ixmevel.callevel.core.extensions.toTestId
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * zIndex defaults to 100, so unless a caller passes a lower value the panel draws above siblings
 * at Compose's default index of 0 and covers them.
 */
@Composable
fun InsightsEmptyStateView(onClick: () -> Unit, zIndex: Float = 100f) {
    // contentAlignment TopStart only places children that set no alignment of their own, so it
    // affects the background image while the column overrides it with align(Center).
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("empty_state".toTestId)
            .zIndex(zIndex),
        contentAlignment = Alignment.TopStart,
    ) {
        // This image is drawn first, so the column paints over it. Its contentDescription is null,
        // so accessibility services treat it as decorative.
        Image(
            painter = painterResource(R.drawable.insight_empty_state),
            contentDescription = null,
        )
        // wrapContentHeight keeps the column only as tall as its children, which lets
        // align(Center) centre it vertically. The padding is applied after fillMaxWidth, so it
        // insets the content by 32 dp inside the full width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(DsSize.DP_32)
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            // The two images sit side by side, start-aligned, with a 16 dp gap before the first
            // text.
            Row(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(bottom = DsSize.DP_16),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_rklogo_full_color),
                    contentDescription = null,
                )
                Image(
                    painter = painterResource(R.drawable.rkgobadge_fullcolor),
                    contentDescription = null,
                )
            }
            Text(
                text = stringResource(id = R.string.insights_title),
                modifier = Modifier
                    .testTag("empty_state_title".toTestId)
                    .padding(bottom = DsSize.DP_16),
                style = DsTypography.body.copy(color = DsColor.asicsAccent),
            )
            Text(
                text = stringResource(id = R.string.insights_empty_state_title),
                modifier = Modifier
                    .testTag("state_an_activity_title".toTestId)
                    .padding(bottom = DsSize.DP_16),
                style = DsTypography.h1Title.copy(color = DsColor.asicsAccent),
            )
            // The 64 dp bottom padding gives a larger gap before the button than the 16 dp used
            // between the texts.
            Text(
                text = stringResource(id = R.string.insights_empty_state_description),
                modifier = Modifier
                    .testTag("state_an_activity_description".toTestId)
                    .padding(bottom = DsSize.DP_64),
                style = DsTypography.body.copy(color = DsColor.asicsAccent),
            )
            // The button fills the column's width, which is the screen width minus the 32 dp
            // padding on each side.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("lets_go".toTestId),
                text = stringResource(id = R.string.insights_empty_state_button_label),
                onClick = onClick,
            )
        }
    }
}

/**
 * The preview passes a no-op click handler and keeps the default zIndex.
 */
@Preview(showBackground = true)
@Composable
private fun PreviewInsightsEmptyStateView() {
    InsightsEmptyStateView(onClick = {})
}
