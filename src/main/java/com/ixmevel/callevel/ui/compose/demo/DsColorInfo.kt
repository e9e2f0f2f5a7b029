package com.ixmevel.callevel.ui.compose.demo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme

/** A design-system colour and the name it is listed under in the colour demo. */
data class DsColorInfo(val name: String, val color: Color)

/** A swatch of [color] with its [name] beside it. */
@Composable
fun DsColorChip(name: String, color: Color) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(DsSize.DP_16),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(modifier = Modifier.size(DsSize.DP_48).background(color, RoundedCornerShape(DsSize.DP_8))) {}
        Text(text = name)
    }
}

/** The colour demo page: every design-system colour. */
@Composable
fun DemoColors() = RKTheme { demoColorsListContent() }
