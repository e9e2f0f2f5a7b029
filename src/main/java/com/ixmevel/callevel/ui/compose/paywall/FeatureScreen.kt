/*
 * Renders a paywall table that compares features between a basic tier and GO: a title, a header
 * row, then one row per FeatureInfo, each followed by a divider. FeatureComparisonScreen draws the
 * title and header and passes the list to FeatureListView. FeatureListView gives each row the same
 * 2:1:1 weights as the header, so the check marks sit under the matching header labels. CheckMark
 * draws the glyph used in both tier columns. The preview functions call the screen with no
 * arguments, so they show the default list.
 */
package com.ixmevel.callevel.ui.compose.paywall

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
 * Defaults to featureListData, so callers and previews can omit the list; each FeatureInfo
 * supplies string resource ids rather than text.
 */
@Composable
fun FeatureComparisonScreen(
    list: List<FeatureInfo> = featureListData
) {

    // Only the title adds its own horizontal padding here; the header and the feature rows each
    // pad themselves by 16 dp, so their backgrounds run to the column edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(DsColor.accent)
            .padding(top = DsSize.DP_32),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.paywall_ob_features_title),
            color = DsColor.inversePrimaryText,
            style = DsTypography.h1Title,
            modifier = Modifier.padding(horizontal = DsSize.DP_16)
        )
        Spacer(modifier = Modifier.height(DsSize.DP_32))
        // The header weights of 2:1:1 must match the weights in FeatureListView. For example, a
        // 360 dp width minus 32 dp of padding leaves 328 dp: 164 dp for the feature names and 82
        // dp for each tier column.
        Row(
            modifier = Modifier
                .background(DsColor.ctaBackgroundActive)
                .padding(vertical = DsSize.DP_4, horizontal = DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.paywall_ob_features_feature),
                modifier = Modifier.weight(2f),
                color = DsColor.inversePrimaryText,
                style = DsTypography.smallBody
            )
            Text(
                stringResource(R.string.paywall_ob_features_basic),
                color = DsColor.inversePrimaryText,
                style = DsTypography.smallBody,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f)
            )
            Icon(
                imageVector = ImageVector.vectorResource(id =R.drawable.ic_go_asset),
                contentDescription = "GO Icon",
                tint = DsColor.inversePrimaryText,
                modifier = Modifier
                    .weight(1f)
                    .size(DsSize.DP_32)
                    .align(Alignment.CenterVertically)
            )
        }
        // The rows go straight into this Column through forEach rather than a lazy list, so every
        // feature is composed at once. An empty list leaves only the title and the header.
        FeatureListView(list = list)
    }
}

@Composable
private fun FeatureListView(list: List<FeatureInfo>) {
    list.forEach {
        // The fixed 68 dp height minus 8 dp of padding above and below leaves 52 dp for the title
        // and the optional note.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(DsSize.DP_68)
                .padding(vertical = DsSize.DP_8, horizontal = DsSize.DP_16),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This weight of 2 must match the weight on the header's "feature" label so the
            // columns line up.
            Column(
                modifier = Modifier.weight(2f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(it.title),
                    color = DsColor.inversePrimaryText,
                    style = DsTypography.h3Title
                )
                // The note is an optional string resource id. When it is null, the row shows only
                // the title.
                it.note?.let { note ->
                    Text(
                        stringResource(note),
                        color = DsColor.inversePrimaryText,
                        style = DsTypography.microBody,
                        modifier = Modifier.padding(top = DsSize.DP_4)
                    )
                }
            }

            // The basic column only gets a check mark for features not limited to GO
            if (it.isGoOnly) {
                // The Spacer keeps the weight-1 slot even without a mark, so the GO check still
                // lines up under the GO icon.
                Spacer(Modifier.weight(1f))
            } else {
                CheckMark(Modifier.weight(1f))
            }
            // The GO column always gets a check, whatever isGoOnly is.
            CheckMark(Modifier.weight(1f))
        }
        // A divider is added after every row, including the last one.
        HorizontalDivider(
            thickness = DsSize.DP_1,
            color = DsColor.ctaBackgroundActive
        )
    }
}

@Composable
private fun CheckMark(modifier: Modifier = Modifier) {
    // The mark is a text glyph with a fixed white color and size, not an icon or a theme color.
    // The weight the caller passes in sets how wide it is.
    Text(
        text = "✓",
        color = Color.White,
        modifier = modifier,
        textAlign = TextAlign.Center,
        fontSize = 14.sp
    )
}

/**
 * Renders the screen with the default feature list.
 */
@Preview
@Composable
private fun FeatureComparisonScreenPreview() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewRu() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewJa() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewFr() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewDe() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewIt() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewSv() {
    FeatureComparisonScreen()
}

@Preview
@Composable
private fun FeatureComparisonScreenPreviewEs() {
    FeatureComparisonScreen()
}
