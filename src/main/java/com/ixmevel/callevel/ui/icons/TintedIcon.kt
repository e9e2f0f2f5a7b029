package com.ixmevel.callevel.ui.icons

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * An icon drawable and the color it is tinted with; without a color the icon keeps its own.
 */
data class TintedIcon(
    @DrawableRes val icon: Int,
    @ColorRes val color: Int? = null,
)
