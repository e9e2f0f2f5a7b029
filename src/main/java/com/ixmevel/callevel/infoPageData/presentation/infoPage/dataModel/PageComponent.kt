/*
 * Defines the closed set of blocks an info page body can hold, so a when over PageComponent can
 * cover every kind without an else branch.
 */
package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel

import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.SpacerHeight

sealed class PageComponent {
    data class MediaSquare(val contentType: MediaSquareContentType, val url: String) : PageComponent()
    data class Spacer(val height: SpacerHeight) : PageComponent()
    data class Text(val title: String, val description: String) : PageComponent()
    data class Quote(val quoteText: String, val quoteAuthor: String) : PageComponent()
    /**
     * Not a PageComponent subtype; it serves as the element type of TwoColumn's items, and its
     * rounded flag is private.
     */
    data class TwoColumnItem(
        val iconUrl: String,
        private val rounded: Boolean,
        val title: String,
        val description: String
    )
    data class TwoColumn(val title: String, val items: List<TwoColumnItem>) : PageComponent()
}
