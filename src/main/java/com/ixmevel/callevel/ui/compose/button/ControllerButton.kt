/*
 * Draws a fixed-size rounded icon button whose background turns a different shade while pressed
 * and whose icon tint marks an active or inactive state, plus one preview for each state. One
 * interaction source feeds both the click handling and the pressed color.
 */
package com.ixmevel.callevel.ui.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

@Composable
fun ControllerButton(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    vector: ImageVector,
    contentDescription: String,
    onClick: () -> Unit
) {
    // remember keeps the same source across recompositions, so the pressed state is not lost when
    // the button redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // This is true only while a press is in progress, and each change recomposes the Box with the
    // other background color.
    val isPressed by interactionSource.collectIsPressedAsState()

    // The clickable below sets indication to null, so there is no ripple and the pressed
    // background is the only touch feedback.
    Box(
        modifier = modifier
            .size(DsSize.DP_44)
            .background(
                color = if (isPressed) DsColor.foundationLight else DsColor.foundationLighter,
                shape = RoundedCornerShape(DsSize.DP_4)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            ),
        contentAlignment = Alignment.Center
    ) {
        // isActive changes only the tint, so an inactive button still runs onClick.
        Icon(
            imageVector = vector,
            contentDescription = contentDescription,
            tint = if (isActive) {
                DsColor.asicsAccent
            } else {
                DsColor.foundationMediumDark
            }
        )
    }
}


@Preview
@Composable
private fun ControllerButtonDisablePreview() {
    // Shows the inactive tint with a click that does nothing.
    ControllerButton(
        isActive = false,
        vector = Icons.Default.Add,
        contentDescription = "Add",
        onClick = {}
    )
}

@Preview
@Composable
private fun ControllerButtonPreview() {
    // Shows the active tint.
    ControllerButton(
        isActive = true,
        vector = Icons.Default.Add,
        contentDescription = "Add",
        onClick = {}
    )
}
