package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel

/**
 * A button pinned over the page: Primary or Secondary style, each with its title and the url it
 * opens.
 */
sealed class FloatingCta {
    abstract val title: String
    abstract val url: String

    data class Primary(override val title: String, override val url: String) : FloatingCta()
    data class Secondary(override val title: String, override val url: String) : FloatingCta()
}
