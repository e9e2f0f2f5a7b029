package com.ixmevel.callevel.ui.flexCard.card

import com.ixmevel.callevel.ui.flexCard.media.FlexCardComponentData

/**
 * What a feed media card (flex card) shows: its media components, in order, and how the card lays
 * them out. The feed logs the layout constant's name and whether the components are all photos,
 * all videos or mixed.
 */
data class FlexCardData(
    val layout: FlexCardLayout,
    val components: List<FlexCardComponentData>
)
