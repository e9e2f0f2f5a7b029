/*
 * Builds a two-tier feature comparison table for the paywall with Jetpack Compose: a title, a
 * header row naming the feature, basic and icon columns, then one row per FeatureInfo showing
 * check marks. FeatureComparisonScreen draws the title and header, then hands the list to
 * FeatureListView. Header and body rows share the same 2:1:1 weight split and 16dp horizontal
 * padding, so a change to one must be copied to the other or the columns drift apart. The previews
 * render the default list under several locales.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.ixmevel.callevel.ui.compose.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Draws the tick as a Unicode check-mark character in white 14sp text rather than an icon;
 * centring matters because callers give it a weighted width wider than the glyph.
 */
@Composable
private fun CheckMark(modifier: Modifier = Modifier) {
    Text(
        text = "\u2713",
        modifier = modifier,
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Callers may pass their own list; with no argument it shows featureListData. An empty list leaves
 * only the title and header row.
 */
@Composable
fun FeatureComparisonScreen(
    list: List<FeatureInfo> = featureListData,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.asicsAccent)
            .padding(top = DsSize.DP_32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.paywall_ob_features_title),
            modifier = Modifier.padding(horizontal = DsSize.DP_16),
            color = DsColor.foundationLightest,
            style = DsTypography.h1Title,
        )

        Spacer(modifier = Modifier.height(DsSize.DP_32))
        // Header cells use weights 2, 1 and 1, the same as the body rows. For example, on a
        // 360dp-wide screen, 360 minus 32dp of padding leaves 328dp, split as 164, 82 and 82dp.
        Row(
            modifier = Modifier
                .background(color = DsColor.asicsAccentMedium)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_4),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.paywall_ob_features_feature),
                modifier = Modifier.weight(2f),
                color = DsColor.foundationLightest,
                style = DsTypography.smallBody,
            )
            Text(
                text = stringResource(R.string.paywall_ob_features_basic),
                modifier = Modifier.weight(1f),
                color = DsColor.foundationLightest,
                style = DsTypography.smallBody,
                textAlign = TextAlign.Center,
            )
            // Unlike the other two header cells, the third cell is an icon rather than text. Its
            // content description comes from a string resource, so screen readers still get a
            // label for that column.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_go_asset),
                contentDescription = stringResource(R.string.loyalty_go_benefit_go_icon_content_description),
                modifier = Modifier
                    .weight(1f)
                    .size(DsSize.DP_32)
                    .align(Alignment.CenterVertically),
                tint = DsColor.foundationLightest,
            )
        }
        FeatureListView(list)
    }
}

/**
 * Emits its rows straight into the caller's Column, with no scrolling or lazy container of its
 * own, so every item is composed at once.
 */
@Composable
private fun FeatureListView(list: List<FeatureInfo>) {
    list.forEach { featureItem ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_68)
                .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(featureItem.title),
                    color = DsColor.foundationLightest,
                    style = DsTypography.h3Title,
                )
                // Items with a null note get only the title line, with no extra 4dp gap.
                featureItem.note?.let { note ->
                    Text(
                        text = stringResource(note),
                        modifier = Modifier
                            .padding(top = DsSize.DP_4),
                        color = DsColor.foundationLightest,
                        style = DsTypography.microBody,
                    )
                }
            }

            // When isGoOnly is true, the basic column shows nothing. The Spacer still takes weight
            // 1, which keeps the last tick in the same column as the other rows.
            if (!featureItem.isGoOnly) {
                CheckMark(Modifier.weight(1f))
            } else {
                Spacer(Modifier.weight(1f))
            }

            // The third column gets a tick for every item, whatever isGoOnly holds.
            CheckMark(Modifier.weight(1f))
        }
        // A divider follows every item, including the last one.
        HorizontalDivider(
            thickness = DsSize.DP_1,
            color = DsColor.asicsAccentMedium,
        )
    }
}

/**
 * Each preview renders the default list under a different locale, so translated strings can be
 * seen inside the fixed-height rows.
 */
@Preview
@Composable
private fun FeatureComparisonScreenPreview() {
    FeatureComparisonScreen()
}

@Preview(locale = "de")
@Composable
private fun FeatureComparisonScreenPreviewDe() {
    FeatureComparisonScreen()
}

@Preview(locale = "es")
@Composable
private fun FeatureComparisonScreenPreviewEs() {
    FeatureComparisonScreen()
}

@Preview(locale = "fr")
@Composable
private fun FeatureComparisonScreenPreviewFr() {
    FeatureComparisonScreen()
}

@Preview(locale = "it")
@Composable
private fun FeatureComparisonScreenPreviewIt() {
    FeatureComparisonScreen()
}

@Preview(locale = "ja")
@Composable
private fun FeatureComparisonScreenPreviewJa() {
    FeatureComparisonScreen()
}

@Preview(locale = "ru")
@Composable
private fun FeatureComparisonScreenPreviewRu() {
    FeatureComparisonScreen()
}

@Preview(locale = "sv")
@Composable
private fun FeatureComparisonScreenPreviewSv() {
    FeatureComparisonScreen()
}
