package com.ixmevel.callevel.ui.infoPage.carousel

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItem
import com.ixmevel.callevel.ui.databinding.CarouselBannerItemBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * A banner of a collection carousel: its photo only.
 */
class CarouselBannerViewHolder(private val binding: CarouselBannerItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** Shows [item]; the returned clicks are the banner's taps. */
    fun bindItem(item: CarouselEcomItem): Observable<Unit> {
        Glide.with(binding.root.context).load(item.imageUrl).into(binding.carouselBannerPhoto)
        return binding.root.clicks()
    }
}
