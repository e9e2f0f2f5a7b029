package com.ixmevel.callevel.ui.header

/**
 * What a [SectionHeader] shows: its title and, when given, a call to action at its end.
 */
data class HeaderData(
    val title: String,
    val cta: CTAType? = null,
)

/**
 * The call to action at the end of a section header.
 */
sealed class CTAType {
    data class Text(val text: String, val onClick: () -> Unit) : CTAType()
}
