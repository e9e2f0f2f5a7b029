package com.ixmevel.callevel.ui.flexCard.card

/**
 * How a flex card arranges its components: one component filling the card, or several side by
 * side that the user scrolls through.
 */
enum class FlexCardLayout {
    SINGLE,
    CAROUSEL
}
