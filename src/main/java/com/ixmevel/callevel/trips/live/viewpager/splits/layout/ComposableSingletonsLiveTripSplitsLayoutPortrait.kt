package com.ixmevel.callevel.trips.live.viewpager.splits.layout

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.ixmevel.callevel.ui.compose.theme.DsSize

/** Holds the composable lambda for a spacer list item in the portrait splits layout. */
internal object ComposableSingletonsLiveTripSplitsLayoutPortraitKt {
    /**
     * One shared instance serves every list item that uses it, so each gets the same 140 dp
     * spacer. This is kept apart from the landscape one, so the two can differ.
     */
    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(DsSize.DP_140))
    }
}
