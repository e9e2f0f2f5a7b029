/*
 * A page component that carries a carousel's type and its media items.
 */
package com.ixmevel.callevel.infoPageData.deserializer.dto

data class MediaCarouselComponentDto(
    val internalName: String,
    val mediaSquareCarouselType: String,
    val items: List<MediaCarouselComponentItemDto>
) : PageComponentDto()
