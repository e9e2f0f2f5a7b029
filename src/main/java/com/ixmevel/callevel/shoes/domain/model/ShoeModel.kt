package com.ixmevel.callevel.shoes.domain.model

/**
 * A shoe model of a brand's catalogue; only its name is known.
 */
data class ShoeModel(
    val name: String
)
