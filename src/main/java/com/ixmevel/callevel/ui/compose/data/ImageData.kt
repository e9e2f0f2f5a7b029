/*
 * Derives a Compose modifier for an image icon from two flags: useBigImage picks the size and
 * corner radius, and hasRoundedCorners decides whether to clip. Both parts are built once at
 * construction and chained, size first, each time modifier is read.
 */
package com.ixmevel.callevel.ui.compose.data

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter

import com.ixmevel.callevel.ui.compose.theme.DsSize

data class ImageData(
    val image: Painter? = null,
    val imageUrl: String? = null,
    val contentDescription: String? = null,
    val useBigImage: Boolean = false,
    val hasRoundedCorners: Boolean = false,
    val inverse: Boolean = false,
) : IconData() {
    /**
     * A getter, so it reads the private fields below only after construction has set them.
     */
    val modifier: Modifier
        get() = Modifier.then(imageSizeModifier).then(roundedCornersModifier)

    private val imageSizeModifier =
        Modifier.size(
            if (useBigImage) {
                DsSize.DP_64
            } else {
                DsSize.DP_32
            }
        )
    /**
     * Big rounded images clip with DsSize.DP_8 and small ones with DsSize.DP_2; images without
     * rounded corners keep the plain Modifier.
     */
    private val roundedCornersModifier = Modifier.run {
        if (useBigImage) {
            if (hasRoundedCorners) {
                clip(RoundedCornerShape(DsSize.DP_8))
            } else {
                this
            }
        } else {
            if (hasRoundedCorners) {
                clip(RoundedCornerShape(DsSize.DP_2))
            } else {
                this
            }
        }
    }
}
