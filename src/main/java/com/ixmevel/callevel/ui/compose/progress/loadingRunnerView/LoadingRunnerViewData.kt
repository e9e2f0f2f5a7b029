/*
 * Holds the colors, accessibility string resource id, track shape and progress mode for a loading
 * indicator, defaulting to design-system palette colors.
 */
package com.ixmevel.callevel.ui.compose.progress.loadingRunnerView

import androidx.compose.ui.graphics.Color
import com.ixmevel.callevel.resources.R
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Every property is var, so an instance can be changed after it is built;
 * loadingContentDescription is a string resource id, not text.
 */
data class LoadingRunnerViewData(
    var progressColor: Color = DsColor.foundationLightest,
    var trackColor: Color = DsColor.asicsAccent,
    var progressBackgroundColor: Color = DsColor.asicsAccent,
    var backgroundColor: Color = DsColor.foundationLightestGhosted,
    var loadingContentDescription: Int = R.string.global_loading_content_description,
    var trackToShow: TrackToShow = TrackToShow.None,
    var progressType: ProgressType = ProgressType.Indeterminate
) {
    /**
     * Indeterminate carries no amount, while Finite carries a value.
     */
    sealed interface ProgressType {
        data object Indeterminate : ProgressType
        /**
         * Nothing here limits the range of value.
         */
        data class Finite(val value: Float) : ProgressType
    }

    /**
     * Selects no track, a circle or a line.
     */
    sealed interface TrackToShow {
        data object None : TrackToShow
        data object Circle : TrackToShow
        data object Line : TrackToShow
    }
}
