package com.ixmevel.callevel.ui.compose.data

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Data for vector icons
 *
 * @property imageVector - The vector to be drawn
 * @property tint - The color of the icon. The default is the AsicsAccent color, but this value can be overriden as necessary.
 * @property useBigImage - A size param that can be set if the image is supposed to be large. The default is 32, but if useBigImage is set to true, the image will be 64.
 * @property contentDescription Content description for a11y
 * @property shouldPadEnd if true, more padding will be used, if false only the minimum
 */
data class VectorData(
    val imageVector: ImageVector,
    val tint: Color = DsColor.asicsAccent,
    val useBigImage: Boolean = false,
    val contentDescription: String? = null,
    val shouldPadEnd: Boolean = true,
) : IconData() {
    val modifier: Modifier
        get() = Modifier.then(imageSizeModifier).then(paddingEndModifier)

    private val imageSizeModifier =
        Modifier.size(
            if (useBigImage) {
                DsSize.DP_64
            } else {
                DsSize.DP_32
            }
        )

    private val paddingEndModifier = Modifier.padding(end = if (shouldPadEnd) {
        DsSize.DP_8
    } else {
        DsSize.DP_0
    })
}
