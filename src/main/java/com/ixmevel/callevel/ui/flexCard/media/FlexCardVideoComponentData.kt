/*
 * Video card component pairing MediaVideoData with display data, with a ratio that overrides the
 * FlexCardComponentData member.
 */
package com.ixmevel.callevel.ui.flexCard.media

import com.ixmevel.callevel.ui.flexCard.display.FlexCardDisplayData

data class FlexCardVideoComponentData(
    override val ratio: MediaAspectRatio,
    val media: MediaVideoData,
    val display: FlexCardDisplayData
) : FlexCardComponentData()
