/*
 * Shows the typography demo page inside RKTheme: a scrolling column with one line per
 * design-system text style, each showing the style's name drawn in that style.
 */
package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/** The typography demo page: each design-system text style, named in its own style. */
@Composable
fun DemoTypographies() = RKTheme {
    // The page lists the styles in exactly this order. A style added to DsTypography appears on
    // the page only once it is also added here.
    val styles = listOf(
        "oversize1" to DsTypography.oversize1,
        "h1Title" to DsTypography.h1Title,
        "h2Title" to DsTypography.h2Title,
        "h3Title" to DsTypography.h3Title,
        "h4Title" to DsTypography.h4Title,
        "h5Title" to DsTypography.h5Title,
        "h6Title" to DsTypography.h6Title,
        "body" to DsTypography.body,
        "bodyBold" to DsTypography.bodyBold,
        "smallBody" to DsTypography.smallBody,
        "microBody" to DsTypography.microBody,
        "button" to DsTypography.button,
    )
    // Scroll comes before padding, so the 16dp padding scrolls along with the content instead of
    // staying as a fixed frame around it.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(DsSize.DP_16),
        verticalArrangement = Arrangement.spacedBy(DsSize.DP_16),
    ) {
        styles.forEach { (name, style) -> Text(text = name, style = style) }
    }
}

