package com.ixmevel.callevel.ui.compose.cell

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.core.image.ImageSource

/**
 * What a [ProgressCell] shows: a title with the percentage at its end, a progress bar filled to
 * [percentage] (a fraction, 0..1; animated from [previousPercentage], or from 0 when that is
 * null), an optional icon on the left and an optional subtitle under the bar.
 */
data class ProgressCellDto(
    val title: String,
    val percentage: Float,
    val previousPercentage: Float? = null,
    val percentageFormat: PercentageFormat,
    val color: Color,
    val trackColor: Color,
    val iconImage: ImageSource? = null,
    val subtitle: String? = null
)

/**
 * The DecimalFormat pattern the cell applies to the percentage (scaled to 0..100; the "%" is
 * added outside the pattern).
 */
sealed class PercentageFormat(val pattern: String) {
    /** Whole percent, e.g. "70". */
    object INTEGER : PercentageFormat("0")

    /** Percent with decimals, "0.0" (e.g. "68.5") unless another pattern is given. */
    class DECIMAL(pattern: String = "0.0") : PercentageFormat(pattern)
}
