package com.ixmevel.callevel.shoes.domain.model

/**
 * Brand and its models; equality compares both name and models.
 */
data class ShoeBrand(
    val name: String,
    val models: List<ShoeModel>
) {
    // Shows only the brand name
    override fun toString() = name
}
