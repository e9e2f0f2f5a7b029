package com.ixmevel.callevel.ui.compose.others

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One choice of [IconSelectionView]: its icon and the string that is its accessibility label.
 */
data class IconSelectionViewData(
    @DrawableRes val drawableRes: Int,
    @StringRes val contentDescriptionRes: Int,
)
