package com.ixmevel.callevel.ui.empty

import androidx.annotation.DrawableRes

/**
 * What an [EmptyStateCard] shows: an image, a title, a caption and a call-to-action button.
 */
data class EmptyStateCardData(
    val title: String,
    val caption: String,
    @DrawableRes val imageResId: Int? = null,
    val cta: String? = null,
    val ctaClickListener: (() -> Unit)? = null,
)
