/*
 * Renders a centred horizontal row of round icon buttons from a list of icon and description
 * resources, with at most one index shown as selected. The selection lives with the caller. The
 * composable only reads selectedIndex and reports taps through onSelected, so the caller must
 * store the new value and recompose for the highlight to move. Tapping the selected button clears
 * the selection by reporting null.
 */
package com.ixmevel.callevel.ui.compose.others

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * selectedIndex is a position in items; null, or any value outside 0 until items.size, leaves
 * every button unselected.
 */
@Composable
fun IconSelectionView(
    selectedIndex: Int?,
    onSelected: (Int?) -> Unit,
    items: List<IconSelectionViewData>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = DsColor.foundationLightest)
            .padding(top = 0.dp, bottom = DsSize.DP_8, start = 0.dp, end = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This is read once in composable scope because a CompositionLocal cannot be read inside
        // the non-composable onClick lambda.
        val hapticFeedback = LocalHapticFeedback.current
        items.forEachIndexed { index, item ->
            val selected = selectedIndex == index
            // The selected button gets a filled circular background and a 10 degree tilt, while
            // the others use the row's own background colour so they look flat.
            IconButton(
                onClick = {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.VirtualKey)
                    if(selected) onSelected(null) else onSelected(index)
                },
                modifier = Modifier
                    .size(DsSize.DP_60)
                    .background(
                        color = if (selected) DsColor.warningMedium else DsColor.foundationLightest,
                        shape = CircleShape
                    )
                    .rotate(if (selected) 10f else 0f)
            ) {
                Icon(
                    painter = painterResource(id = item.drawableRes),
                    contentDescription = stringResource(id = item.contentDescriptionRes)
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewIconSelectionView() {
    val items = listOf(
        IconSelectionViewData(R.drawable.ic_face_injured, R.string.feedback_painful),
        IconSelectionViewData(R.drawable.ic_face_frown, R.string.feedback_bad),
        IconSelectionViewData(R.drawable.ic_face_smile, R.string.feedback_painful),
        IconSelectionViewData(R.drawable.ic_face_happy, R.string.feedback_good),
        IconSelectionViewData(R.drawable.ic_face_woo, R.string.feedback_great),
    )

    IconSelectionView(
        selectedIndex = 3,
        onSelected = { },
        items = items
    )
}
