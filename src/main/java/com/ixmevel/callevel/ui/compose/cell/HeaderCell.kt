package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.DsTypography

/**
 * Which of the header's two texts takes the room left in the row (and wraps when long).
 */
enum class HeaderCellWeight {
    START,
    END
}

/**
 * A section header row: a start text and an end text on the background of [backgroundMode], in
 * its content colour. The text named by [textAlign] takes the remaining width; the other keeps its
 * own width.
 */
@Composable
fun HeaderCell(
    modifier: Modifier = Modifier,
    backgroundMode: HeaderCellBackgroundMode = HeaderCellBackgroundMode.PRIMARY,
    textAlign: HeaderCellWeight = HeaderCellWeight.START,
    primaryText: String? = null,
    secondaryText: String? = null
) {
    val style = DsTypography.h5Title.copy(color = backgroundMode.contentColor())
    Row(
        modifier = modifier
            .background(backgroundMode.backgroundColor())
            .padding(horizontal = DsSize.DP_16, vertical = DsSize.DP_8),
        horizontalArrangement = Arrangement.spacedBy(DsSize.DP_8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val startModifier = if (textAlign == HeaderCellWeight.START) Modifier.weight(1f) else Modifier
        val endModifier = if (textAlign == HeaderCellWeight.END) Modifier.weight(1f) else Modifier
        primaryText?.let {
            Text(text = it, modifier = startModifier, style = style)
        }
        secondaryText?.let {
            Text(text = it, modifier = endModifier, style = style, textAlign = TextAlign.End)
        }
    }
}
