/*
 * Shows a full-height modal bottom sheet that explains heart rate zones and can switch to a
 * settings screen. HeartRateZoneChartInfoView decides whether the sheet exists at all and passes
 * its callbacks down to SheetContent. SheetContent holds the only local state, which records
 * whether the settings screen has replaced the info text. InfoSheetContent builds the info text
 * from string resources, a per-zone list from HrZoneDescription and, for English locales only, a
 * link from InfoLinkText that reports the tap and then opens an in-app browser. The previews
 * render the info parts without a sheet.
 */
package com.ixmevel.callevel.trips.heartrate.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.heartrate.HeartRateZoneCalculator
import com.ixmevel.callevel.trips.heartrate.helper.HeartRateZoneUtils
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.compose.button.PrimaryButton
import com.ixmevel.callevel.ui.compose.extensions.localizedPercentageText
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import com.ixmevel.callevel.ui.extensions.unwrapActivity

/**
 * The sheet is removed only when the caller turns showDetailsSheet off. onClose is the sheet's
 * dismiss callback, and a null onSettings hides the settings button.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HeartRateZoneChartInfoView(
    showDetailsSheet: Boolean,
    onOpen: () -> Unit = {},
    onClose: () -> Unit = {},
    onSettings: (() -> Unit)? = null,
    onLinkClicked: () -> Unit = {},
) {
    // Returning early leaves the sheet out of composition and drops its remembered state. A later
    // opening therefore starts on the info view again and re-runs the open effect below.
    if (!showDetailsSheet) return

    // Only the primary locale's language code is compared, so regional variants such as en-GB also
    // count as English and get the link.
    val isEnglishLocale = LocalConfiguration.current.locales[0].language == "en"

    // skipPartiallyExpanded opens the sheet straight to full height. The empty dragHandle removes
    // the handle, and statusBarsPadding keeps the full-size sheet below the status bar.
    ModalBottomSheet(
        onDismissRequest = onClose,
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = DsColor.foundationLightest,
        dragHandle = {}
    ) {
        RKTheme() {
            SheetContent(isEnglishLocale, onClose, onSettings, onLinkClicked)
        }
    }
    // This runs once each time the sheet enters composition, so onOpen fires once per opening.
    LaunchedEffect(Unit) {
        onOpen()
    }
}

@OptIn(ExperimentalAnimationApi::class)
@Composable
private fun SheetContent(
    isEnglishLocale: Boolean = true,
    onClose: () -> Unit,
    onSettings: (() -> Unit)? = null,
    onLinkClicked: () -> Unit = {},
) {
    // Nothing here sets this back to false. Once the settings screen is shown, the info view does
    // not return until the sheet leaves composition.
    var showSettingsView by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Settings view animates in once the settings button is tapped
        AnimatedVisibility(
            visible = showSettingsView,
            enter = slideInHorizontally() + fadeIn() + expandHorizontally()
        ) {
            HeartRateZoneUtils.getSettingsScreen(
                onClose = onClose
            )
        }

        // Infographic info view
        if (!showSettingsView) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = DsSize.DP_16)
            ) {
                // When the settings button exists, it overlays the bottom of the enclosing Box.
                // The scrolling text therefore gets 72 dp of bottom padding instead of 16, so its
                // end is not hidden under the button.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = DsSize.DP_16)
                        .padding(bottom = if (onSettings == null) DsSize.DP_16 else DsSize.DP_72)
                        .verticalScroll(rememberScrollState())
                ) {
                    InfoSheetContent(
                        isEnglishLocale = isEnglishLocale,
                        onLinkClicked = onLinkClicked
                    )
                }
                if (onSettings != null) {
                // The local flag is set before onSettings runs, so the switch to the settings
                // screen happens whatever the callback does.
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    text = stringResource(R.string.heart_rate_zones_settings_title),
                    onClick = {
                        showSettingsView = true
                        onSettings()
                    },
                )
                }
            }
        }
    }
}

@Composable
private fun InfoSheetContent(
    modifier: Modifier = Modifier,
    isEnglishLocale: Boolean = true,
    onLinkClicked: () -> Unit = {},
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.heart_rate_zones_info_title),
            style = DsTypography.h3Title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(DsSize.DP_24))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_about),
            style = DsTypography.h1Title
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_details),
            style = DsTypography.body
        )
        Spacer(modifier = Modifier.height(DsSize.DP_24))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_how_title),
            style = DsTypography.h1Title
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        Text(
            text = stringResource(R.string.heart_rate_zones_info_how_details),
            style = DsTypography.body
        )
        Spacer(modifier = Modifier.height(DsSize.DP_8))
        HrZoneDescription()
        // Only English locales get the follow-up link; other locales end after the zone list.
        if (isEnglishLocale) {
            Spacer(modifier = Modifier.height(DsSize.DP_48))
            InfoLinkText(onLinkClicked)
        }
    }
}

@Composable
private fun HrZoneDescription() {
    // Zones get their text and number by position in the enum's declaration order, so reordering
    // the enum changes what each zone shows. Index 4 and any later entry use the top-zone string.
    HeartRateZoneCalculator.HeartRateZone.entries.forEachIndexed { index, zone ->
        val zoneRange =
            when (index) {
                0 -> stringResource(
                    R.string.heart_rate_zones_info_zone1,
                    localizedPercentageText(0.60)
                )
                // Zones at indices 1 to 3 pass the lower bound as a plain integer and the upper
                // bound as a localized fraction. For example, index 1 passes 60 and
                // localizedPercentageText(0.69).
                1 -> stringResource(
                    R.string.heart_rate_zones_info_zone234,
                    60,
                    localizedPercentageText(0.69)
                )
                2 -> stringResource(
                    R.string.heart_rate_zones_info_zone234,
                    70,
                    localizedPercentageText(0.79)
                )
                3 -> stringResource(
                    R.string.heart_rate_zones_info_zone234,
                    80,
                    localizedPercentageText(0.89)
                )
                else -> {
                    stringResource(
                        R.string.heart_rate_zones_info_zone5,
                        localizedPercentageText(0.89)
                    )
                }
            }
        // A zone missing from heartRateZoneColors gets the sheet's own container colour, so its
        // swatch blends into the background.
        val color = heartRateZoneColors[zone]
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(DsSize.DP_16)
                    .background(color ?: DsColor.foundationLightest)
            )
            Spacer(modifier = Modifier.width(DsSize.DP_8))
            // This label comes from a different R class than the other strings. It shows index +
            // 1, so the first entry reads as zone 1.
            Text(
                text = stringResource(
                    com.ixmevel.callevel.resources.R.string.heart_rate_zone_info_zone_label,
                    index + 1
                ),
                style = DsTypography.h4Title
            )
            Spacer(modifier = Modifier.width(DsSize.DP_2))

            Text(
                text = zoneRange,
                style = DsTypography.body
            )
        }
        Spacer(modifier = Modifier.height(DsSize.DP_4))
    }
}

@Composable
private fun InfoLinkText(onLinkClicked: () -> Unit = {}) {
    val context = LocalContext.current
    val linkStyles = TextLinkStyles(
        style = SpanStyle(textDecoration = TextDecoration.Underline)
    )
    // Keyed on context and the callback, so the listener is rebuilt only when either one changes.
    val linkListener = remember(context, onLinkClicked) {
        // Giving LinkAnnotation.Url a listener replaces Compose's default handling of the URL. The
        // page is therefore opened only here, through the in-app browser.
        LinkInteractionListener {
            onLinkClicked()
            // If unwrapActivity yields null, the tap is still reported through onLinkClicked, but
            // no page opens.
            val activity: BaseActivity? = context.unwrapActivity()
            if (activity != null) {
                UIModule.inAppBrowser(activity)
                    .launch("https://app.example/cms/training/how-all-runners-can-benefit-from-heart-rate-training/")
            }
        }
    }
    val text = buildAnnotatedString {
        withLink(
            LinkAnnotation.Url(
                "https://app.example/cms/training/how-all-runners-can-benefit-from-heart-rate-training/",
                styles = linkStyles,
                linkInteractionListener = linkListener
            )
        ) {
            // Only this second string carries the link and underline; the heading above it is
            // plain text.
            append(stringResource(R.string.heart_rate_zones_info_2))
        }
    }
    Column {
        Text(
            text = stringResource(R.string.heart_rate_zones_info_1),
            style = DsTypography.h4Title
        )
        Spacer(modifier = Modifier.height(DsSize.DP_4))
        Text(
            text = text,
            style = DsTypography.body
        )
    }
}

@Preview(heightDp = 800)
@Composable
private fun Preview() {
    InfoSheetContent()
}

/**
 * InfoSheetContent defaults isEnglishLocale to true, so this French preview still shows the link
 * section.
 */
@Preview(heightDp = 800, locale = "fr")
@Composable
private fun PreviewFr() {
    InfoSheetContent()
}

@Preview(heightDp = 800)
@Composable
private fun HrZonesPreview() {
    Column(modifier = Modifier.fillMaxWidth()) {
        HrZoneDescription()
    }
}
