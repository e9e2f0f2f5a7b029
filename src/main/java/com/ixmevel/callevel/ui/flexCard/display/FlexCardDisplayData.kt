package com.ixmevel.callevel.ui.flexCard.display

/**
 * What a flex card component shows over its media: its call to action, which the feed logs by
 * its [Cta.url] when the card is pressed.
 */
data class FlexCardDisplayData(val cta: Cta) {
    data class Cta(val url: String?)
}
