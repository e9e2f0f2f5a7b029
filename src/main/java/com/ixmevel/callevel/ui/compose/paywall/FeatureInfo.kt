package com.ixmevel.callevel.ui.compose.paywall

import androidx.annotation.StringRes
import com.ixmevel.callevel.ui.compose.R

/**
 * The defaults give the recording feature, not Go only, with no note. Most list entries override
 * only the title.
 */
data class FeatureInfo(
  /**
   * Represents the detailed information of the features like title.
   *
   * @param title resource id of [String] to be shown as title.
   * @param isGoOnly true if the feature is go only.
   * @param note optional resource id of a note shown for the feature.
   */
  @StringRes val title: Int = R.string.paywall_ob_features_recording,
  val isGoOnly: Boolean = false,
  @StringRes val note: Int? = null,
)
