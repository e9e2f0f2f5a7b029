/*
 * Builds a modal dialog for Compose. The public Modal arranges a header, title, message and one or
 * two buttons, then hands that layout to a private Modal overload. The overload wraps it in a
 * Dialog and passes it to ModalInnerContent, which puts it in a scrolling Card with a close icon
 * laid over the top-right corner. ModalIllustrationHeader and ModalPhotoHeader are ready-made
 * composables for the header slot. Back presses or outside taps reach onDismissRequest, while the
 * close icon calls only onCloseClick, so callers handle both.
 */
package com.ixmevel.callevel.ui.compose.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.button.SecondaryButton
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Fills the private overload's content slot with a fixed, centred stack. Every block has 16dp side
 * padding, so text and buttons never run to the card edges.
 */
@Composable
fun Modal(
    onDismissRequest: () -> Unit,
    onCloseClick: () -> Unit,
    closeIconColor: Color = DsColor.foundationLight,
    header: @Composable (() -> Unit)? = null,
    title: String,
    message: String,
    primaryButtonText: String,
    onPrimaryClick: () -> Unit,
    secondaryButtonText: String? = null,
    onSecondaryClick: (() -> Unit)? = null,
    properties: DialogProperties = DialogProperties()
) {
    // This call resolves to the private overload because only that one takes a trailing
    // ColumnScope content lambda and none of the text parameters.
    Modal(
        onDismissRequest = onDismissRequest,
        properties = properties,
        onCloseClick = onCloseClick,
        closeIconColor = closeIconColor
    ) {
        // With no header, 32dp plus the next 16dp puts the title 48dp down, which is exactly where
        // the close icon ends (16dp top padding plus 32dp size), so the two never overlap.
        if (header != null) header() else Spacer(modifier = Modifier.height(DsSize.DP_32))

        Spacer(modifier = Modifier.height(DsSize.DP_16))

        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DsSize.DP_16))

        Text(
            text = message,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DsSize.DP_24))

        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DsSize.DP_16),
            text = primaryButtonText,
            onClick = onPrimaryClick
        )

        Spacer(modifier = Modifier.height(DsSize.DP_16))

        // Both conditions must hold: empty text, null text or a missing callback each hide the
        // button. Because these are parameters, the check also smart-casts them to non-null for
        // the call below.
        if (!secondaryButtonText.isNullOrEmpty() && onSecondaryClick != null) {
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = DsSize.DP_16),
                text = secondaryButtonText,
                onClick = onSecondaryClick
            )
            // This bottom gap is added only with the secondary button; the gap after the primary
            // button is always present.
            Spacer(modifier = Modifier.height(DsSize.DP_16))
        }
    }
}

/**
 * Custom Dialog used for showing information in a modal view.
 * @param onDismissRequest the action performed upon dismissal of the Modal
 * @param properties Compose Dialog properties
 * @param onCloseClick the action performed when a user clicks on the Close button
 * @param closeIconColor the color of the close icon. Default is foundationLight
 * @param content Content composable wrapped by a Compose Dialog
 */
@Composable
private fun Modal(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    onCloseClick: () -> Unit,
    closeIconColor: Color = DsColor.foundationLight,
    content: @Composable (ColumnScope.() -> Unit)
) {
    // The Dialog decides, through properties, when onDismissRequest fires; the close icon inside
    // never triggers it.
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        ModalInnerContent(onCloseClick, closeIconColor, content)
    }
}

/**
 * Header containing Illustration for modal
 *
 * @param painter illustrative image to display
 * @param modifier Compose Modifier to be applied to the Image
 */
@Composable
fun ModalIllustrationHeader(modifier: Modifier = Modifier, painter: Painter) {
    // The Column gets a fresh Modifier, so the caller's modifier only sizes or styles the image.
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 48dp matches how far down the close icon reaches, so the illustration starts just below
        // it.
        Spacer(modifier = Modifier.height(DsSize.DP_48))
        Image(
            painter = painter,
            contentDescription = null,
            modifier = modifier
        )
    }
}

/**
 * Inner content of Modal View containing the Close X button and the given content
 *
 * @param onCloseClick the action performed when a user clicks on the Close button
 * @param closeIconColor the color of the close icon. Default is foundationLight
 * @param content Content to be inflated inside Modal View in a Column layout
 */
@Composable
private fun ModalInnerContent(
    onCloseClick: () -> Unit,
    closeIconColor: Color = DsColor.foundationLight,
    content: @Composable (ColumnScope.() -> Unit)
) {
    Card() {
        // The scroll modifier sits on this Box, so the close icon scrolls away together with long
        // content. TopEnd alignment pins the icon to the top-right corner above the column.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.TopEnd
        ) {
            // This Column supplies the ColumnScope receiver that content lambdas, such as the
            // public Modal's stack, run in.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }

            // Declared after the Column, so it is drawn on top of the content and gets taps first
            // in its 32dp area.
            Image(
                painter = painterResource(id = R.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        top = DsSize.DP_16,
                        end = DsSize.DP_16
                    )
                    .size(DsSize.DP_32)
                    .clickable { onCloseClick() },
                colorFilter = ColorFilter.tint(closeIconColor)
            )
        }
    }
}

/**
 * Shows a photo as the modal header. The image is centred, cropped by default, and covered at the
 * top by a darkening gradient so the close icon has contrast behind it.
 */
@Composable
fun ModalPhotoHeader(painter: Painter, scale: ContentScale = ContentScale.Crop) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            contentScale = scale,
            modifier = Modifier.align(Alignment.Center)
        )
        // This 64dp gradient is drawn after the image so it overlays the image. It fades from 50%
        // black at the top to fully transparent and covers the close icon's 16dp to 48dp area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_64)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.5f),
                            Color.Black.copy(alpha = 0f)
                        )
                    )
                )
        )
    }
}
