package com.ixmevel.callevel.ui.infoPage.carousel

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItem
import com.ixmevel.callevel.ui.databinding.CarouselCardItemBinding
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable

/**
 * A product card of a collection carousel: its photo and two lines of text.
 */
class CarouselCardViewHolder(private val binding: CarouselCardItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** Shows [item]; the returned clicks are the card's taps. */
    fun bindItem(item: CarouselEcomItem, context: Context): Observable<Unit> {
        Glide.with(context).load(item.imageUrl).into(binding.carouselCardPhoto)
        binding.carouselCardPrimary.text = item.primaryText
        binding.carouselCardSecondary.text = item.secondaryText
        return binding.root.clicks()
    }
}
