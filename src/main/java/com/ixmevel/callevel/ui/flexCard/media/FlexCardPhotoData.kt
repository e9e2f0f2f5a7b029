/*
 * Photo card component holding two source strings and display data, with a ratio that overrides
 * the FlexCardComponentData member.
 */
package com.ixmevel.callevel.ui.flexCard.media

import com.ixmevel.callevel.ui.flexCard.display.FlexCardDisplayData

data class FlexCardPhotoData(
    override val ratio: MediaAspectRatio,
    val url: String,
    val mediaSrc: String,
    val display: FlexCardDisplayData
) : FlexCardComponentData()
