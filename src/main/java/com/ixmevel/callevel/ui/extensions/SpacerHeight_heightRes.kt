/*
 * Maps each spacer height to its dimension resource; the when has no else branch, so adding a
 * SpacerHeight value will not compile until it gets a branch here.
 */
package com.ixmevel.callevel.ui.extensions

import androidx.annotation.DimenRes
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.SpacerHeight
import com.ixmevel.callevel.ui.R

@DimenRes
fun SpacerHeight.getHeightRes(): Int {
    return when (this) {
        SpacerHeight.SMALL -> R.dimen.spacing_small
        SpacerHeight.MEDIUM -> R.dimen.spacing_medium
        SpacerHeight.LARGE -> R.dimen.spacing_large
    }
}
