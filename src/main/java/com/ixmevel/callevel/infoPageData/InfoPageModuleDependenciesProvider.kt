package com.ixmevel.callevel.infoPageData

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.infoPageData.deserializer.dto.CarouselComponentDto
import com.ixmevel.callevel.infoPageData.deserializer.dto.MediaCarouselComponentDto
import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * What the info page module needs from the app: the mappers that turn carousel DTOs into the app's
 * carousel components.
 */
interface InfoPageModuleDependenciesProvider {
    val featuredProductsCarouselMapper: Mapper<MediaCarouselComponentDto, CarouselComponent, String>
    val collectionCarouselMapper: Mapper<CarouselComponentDto, CarouselComponent, String>
}
