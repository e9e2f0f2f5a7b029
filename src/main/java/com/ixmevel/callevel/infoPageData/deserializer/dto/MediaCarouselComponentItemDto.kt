/*
 * One carousel entry: its content type, media url and navigation target.
 */
package com.ixmevel.callevel.infoPageData.deserializer.dto

data class MediaCarouselComponentItemDto(
    val contentType: String,
    val url: String,
    val navigationUrl: String
)
