/*
 * Pairs feed card content with an internal name and priority.
 */
package com.ixmevel.callevel.feedcontent.data.domain

import com.ixmevel.callevel.ui.flexCard.card.FlexCardData

data class FlexCard(
    val internalName: String,
    val priority: Int,
    val data: FlexCardData
)
