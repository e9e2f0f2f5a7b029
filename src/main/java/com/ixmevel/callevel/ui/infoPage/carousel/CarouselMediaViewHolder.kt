package com.ixmevel.callevel.ui.infoPage.carousel

import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.ecomm.domain.carousel.FeaturedProductCarouselItem
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.ui.databinding.PageComponentMediaSquareItemBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * A media square (photo or GIF) of a featured product carousel.
 */
class CarouselMediaViewHolder(private val binding: PageComponentMediaSquareItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** Shows [item]'s media; the returned clicks are the square's taps. */
    fun bindItem(item: FeaturedProductCarouselItem): Observable<Unit> {
        binding.root.setDataMediaSquareComponent(PageComponent.MediaSquare(item.image.contentType, item.image.url))
        return binding.root.clicks()
    }
}
