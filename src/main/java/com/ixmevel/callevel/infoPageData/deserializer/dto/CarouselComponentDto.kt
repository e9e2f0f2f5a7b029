package com.ixmevel.callevel.infoPageData.deserializer.dto

/**
 * A collection carousel; itemType is the raw name of the item's type.
 */
data class CarouselComponentDto(
    val internalName: String,
    val items: List<CarouselComponentItemDto>
) : PageComponentDto()

data class CarouselComponentItemDto(
    val imageUrl: String,
    val primaryText: String,
    val secondaryText: String,
    val itemType: String,
    val navigationUrl: String
)
