/*
 * Supplies the info-page data module with two mappers that turn deserialized carousel DTOs into
 * carousel page components. The featured-product mapper keeps every DTO item and builds a
 * media-square image for each one; the collection mapper keeps only items whose type string names
 * a known item type. Both copy the carousel's internalName into each item and ignore the extras
 * argument, and neither holds state between calls.
 */
package com.ixmevel.callevel.infopage

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomComponent
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItem
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItemType
import com.ixmevel.callevel.ecomm.domain.carousel.FeaturedProductCarouselComponent
import com.ixmevel.callevel.ecomm.domain.carousel.FeaturedProductCarouselItem
import com.ixmevel.callevel.infoPageData.InfoPageModuleDependenciesProvider
import com.ixmevel.callevel.infoPageData.deserializer.dto.CarouselComponentDto
import com.ixmevel.callevel.infoPageData.deserializer.dto.MediaCarouselComponentDto
import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent
import com.ixmevel.callevel.ui.infoPage.components.PageComponent
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType

class InfoPageModuleDependenciesProviderFromApp: InfoPageModuleDependenciesProvider {

    /**
     * The output has one FeaturedProductCarouselItem per DTO item, in the same order, so an empty
     * DTO item list gives a component with no items; nothing is filtered here.
     */
    override val featuredProductsCarouselMapper: Mapper<MediaCarouselComponentDto, CarouselComponent, String> =
        object: Mapper<MediaCarouselComponentDto, CarouselComponent, String> {
            override fun mapItem(item: MediaCarouselComponentDto, extras: String): CarouselComponent {
                return FeaturedProductCarouselComponent(
                    internalName = item.internalName,
                    items = item.items.map {
                        // Each item's components field gets the parent carousel's internalName,
                        // not a value of its own, and the item's contentType string goes through
                        // getContentTypeFromString before it reaches the MediaSquare.
                        FeaturedProductCarouselItem(
                            image = PageComponent.MediaSquare(
                                contentType = MediaSquareContentType.getContentTypeFromString(it.contentType),
                                url = it.url
                            ),
                            components = item.internalName,
                            navigationUrl = it.navigationUrl
                        )
                    }
                )
            }

        }

    override val collectionCarouselMapper: Mapper<CarouselComponentDto, CarouselComponent, String> =
        object : Mapper<CarouselComponentDto, CarouselComponent, String> {
            // The extras argument is not used here either. The output preserves DTO item order;
            // items whose type matches no known constant are skipped.
            override fun mapItem(item: CarouselComponentDto, extras: String): CarouselComponent {
                // Example: for three DTO items whose itemType strings are an exact constant name,
                // that same name in lower case, and another exact name, the component gets two
                // items, the first and the third. values() is scanned again for each item.
                return CarouselEcomComponent(
                    internalName = item.internalName,
                    items = item.items.mapNotNull {
                        // itemType must match an enum constant name exactly, case included. Any
                        // other string leaves that item out of the carousel.
                        CarouselEcomItem(
                            imageUrl = it.imageUrl,
                            primaryText = it.primaryText,
                            secondaryText = it.secondaryText,
                            component = item.internalName,
                            type = CarouselEcomItemType.values().firstOrNull { type -> type.name == it.itemType }
                                ?: return@mapNotNull null,
                            navigationUrl = it.navigationUrl,
                        )
                    },
                )
            }
        }
}
