/*
 * Describes one paywall feature by a title string resource, the isGoOnly flag and an optional note
 * resource.
 */
package com.ixmevel.callevel.billing.paywall.core.components

import com.ixmevel.callevel.ui.compose.R

data class FeatureInfo(
    val title: Int = R.string.paywall_ob_features_recording,
    val isGoOnly: Boolean = false,
    val note: Int? = null,
)
