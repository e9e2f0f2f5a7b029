/*
 * Demonstrates the shared Modal composable with four header variants. A scrollable list of cards
 * sets one remembered boolean per variant, and while a flag is true the home composable emits the
 * matching Modal. Dismissing or closing that Modal sets the same flag back to false, which drops
 * it from composition. Every variant gets generated placeholder title and message text and two
 * CTAs whose clicks do nothing. The entry point wraps the home screen in the app theme, and a
 * preview renders that themed entry point.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import com.ixmevel.callevel.ui.compose.modal.Modal
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import kotlin.math.min

/**
 * Calls the themed entry point rather than the home screen, so the preview shows the screen inside
 * RKTheme.
 */
@Preview
@Composable
fun PreviewDemoModals() {
    DemoModals()
}

@Composable
fun DemoModals() = RKTheme {
    DemoModalsHome()
}

@Composable
fun DemoModalsHome() {
    // Each flag is held with remember, so it survives recomposition but not recreation of the
    // composition. The flags are independent: only a card click sets one, and only its own Modal's
    // callbacks clear it.
    var showBodyOnly by remember { mutableStateOf(false) }
    var showSmallIcon by remember { mutableStateOf(false) }
    var showLargeIcon by remember { mutableStateOf(false) }
    var showPhoto by remember { mutableStateOf(false) }

    // verticalScroll comes before padding, so the 16dp inset belongs to the scrolled content and
    // moves with it instead of staying fixed at the viewport edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        horizontalAlignment = Alignment.Start,
    ) {
        // Cards only open their modal. Closing is left to the Modal callbacks below, so a repeated
        // tap while the flag is already true changes nothing.
        DemoModalsCard(title = "Body text only + CTAs") { showBodyOnly = true }
        DemoModalsCard(title = "Small icon + body text + CTAs") { showSmallIcon = true }
        DemoModalsCard(title = "Large icon/illustration + body text + CTAs") { showLargeIcon = true }
        DemoModalsCard(title = "Photo header + body text + CTAs") { showPhoto = true }
    }

    // Body-only modal: icon omitted.
    if (showBodyOnly) {
        // No header is passed here, so Modal's default for that slot applies.
        Modal(
            onDismissRequest = { showBodyOnly = false },
            onCloseClick = { showBodyOnly = false },
            title = LoremIpsum(words = 6).values.first(),
            message = LoremIpsum(words = 50).values.first(),
            primaryButtonText = "Primary CTA",
            onPrimaryClick = {},
            secondaryButtonText = "Secondary CTA",
            onSecondaryClick = {},
        )
    }

    // Small icon modal.
    if (showSmallIcon) {
        // The header slot gets a 24dp check icon tinted foundationWhite, with no content
        // description, so accessibility services skip it.
        Modal(
            onDismissRequest = { showSmallIcon = false },
            onCloseClick = { showSmallIcon = false },
            header = {
                Icon(
                    imageVector = Filled.Check,
                    contentDescription = null,
                    tint = DsColor.foundationWhite,
                    modifier = Modifier.size(DsSize.DP_24),
                )
            },
            title = LoremIpsum(words = 6).values.first(),
            message = LoremIpsum(words = 50).values.first(),
            primaryButtonText = "Primary CTA",
            onPrimaryClick = {},
            secondaryButtonText = "Secondary CTA",
            onSecondaryClick = {},
        )
    }

    // Large icon/illustration modal: caller supplies a composable filling the container.
    if (showLargeIcon) {
        // The drawing scales from the shorter side through min, so it keeps its proportions at any
        // header aspect ratio. Example for a 200×100 area: r = 22, arm = 9.9, the two strokes of
        // the mark are 11 wide, each of the six dots has radius about 2.18, and the dot centres
        // sit at fractions of r + arm = 31.9 from the centre (100, 50). The star icon is emitted
        // after the Canvas inside the same header lambda.
        Modal(
            onDismissRequest = { showLargeIcon = false },
            onCloseClick = { showLargeIcon = false },
            header = {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = {
                        val cx = size.width / 2f
                        val cy = size.height / 2f
                        val r = min(size.width, size.height) * 0.22f
                        val arm = r * 0.45f
                        drawLine(Color.White, Offset(cx, cy - r), Offset(cx - r * 0.4f, cy + r * 0.8f), strokeWidth = r * 0.5f)
                        drawLine(Color.White, Offset(cx - r * 0.4f, cy + r * 0.8f), Offset(cx + r * 0.9f, cy - r * 0.3f), strokeWidth = r * 0.5f)
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx - (r + arm) * 0.65f, cy - (r + arm) * 0.75f))
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx + (r + arm) * 0.62f, cy - (r + arm) * 0.68f))
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx - (r + arm) * 0.82f, cy + (r + arm) * 0.1f))
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx + (r + arm) * 0.80f, cy + (r + arm) * 0.18f))
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx - (r + arm) * 0.28f, cy + (r + arm) * 0.82f))
                        drawCircle(Color.White, radius = arm * 0.22f, center = Offset(cx + (r + arm) * 0.30f, cy + (r + arm) * 0.78f))
                    },
                )
                Icon(
                    imageVector = Filled.Star,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(DsSize.DP_32),
                )
            },
            title = LoremIpsum(words = 6).values.first(),
            message = LoremIpsum(words = 50).values.first(),
            primaryButtonText = "Primary CTA",
            onPrimaryClick = {},
            secondaryButtonText = "Secondary CTA",
            onSecondaryClick = {},
        )
    }

    // Photo header modal: caller supplies the photo composable.
    if (showPhoto) {
        // Painted back to front: the flat ground rect first, then each oval over the previous
        // ones, so a later hill covers an earlier one where they overlap. Several ovals reach past
        // the canvas bounds. For example, the back hill runs from x = -0.1w to 1.0w, and the first
        // front hill runs from y = 0.45h to 1.03h, below the bottom edge.
        Modal(
            onDismissRequest = { showPhoto = false },
            onCloseClick = { showPhoto = false },
            header = {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = {
                        // Terrain: tan ground with layered olive mounds
                        drawRect(Color(0xFFE8E0D0))
                        // Back hill (lighter)
                        drawOval(Color(0xFFB5C98E), topLeft = Offset(-size.width * 0.1f, size.height * 0.2f), size = Size(size.width * 1.1f, size.height * 0.75f))
                        // Mid hill
                        drawOval(Color(0xFF8AAE72), topLeft = Offset(size.width * 0.15f, size.height * 0.35f), size = Size(size.width * 0.9f, size.height * 0.68f))
                        // Front hills
                        drawOval(Color(0xFF6B8E4E), topLeft = Offset(-size.width * 0.05f, size.height * 0.45f), size = Size(size.width * 0.65f, size.height * 0.58f))
                        drawOval(Color(0xFF5A7A3E), topLeft = Offset(size.width * 0.35f, size.height * 0.5f), size = Size(size.width * 0.7f, size.height * 0.55f))
                        drawOval(Color(0xFF8AAE72), topLeft = Offset(size.width * 0.6f, size.height * 0.38f), size = Size(size.width * 0.55f, size.height * 0.68f))
                    },
                )
            },
            title = LoremIpsum(words = 6).values.first(),
            message = LoremIpsum(words = 50).values.first(),
            primaryButtonText = "Primary CTA",
            onPrimaryClick = {},
            secondaryButtonText = "Secondary CTA",
            onSecondaryClick = {},
        )
    }
}

/**
 * A card whose whole body is one click target that calls onClick.
 */
@Composable
fun DemoModalsCard(title: String, onClick: () -> Unit) {
    Card {
        // fillMaxWidth stretches the tap area across the card. clickable comes before padding, so
        // the 16dp padding is also part of the touch target.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the title is shown. Nothing in the card reflects whether its modal is open.
            Text(title)
        }
    }
}
