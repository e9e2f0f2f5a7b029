package com.ixmevel.callevel.ui.infoPage.carousel

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ixmevel.callevel.ui.databinding.PageComponentMediaSquareItemBinding
import com.ixmevel.callevel.ui.infoPage.components.CarouselComponent

/**
 * A carousel item handler whose items are all media squares ([CarouselItemHandler.CarouselItemViewType.SQUARE]);
 * subclasses bind the items and report their views.
 */
abstract class CarouselMediaItemHandler<CarouselItemType : CarouselComponent.CarouselItem> :
    CarouselItemHandler<CarouselMediaViewHolder, CarouselItemType> {

    override fun getItemViewType(item: CarouselItemType): Int = CarouselItemHandler.CarouselItemViewType.SQUARE.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselMediaViewHolder =
        CarouselMediaViewHolder(PageComponentMediaSquareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
