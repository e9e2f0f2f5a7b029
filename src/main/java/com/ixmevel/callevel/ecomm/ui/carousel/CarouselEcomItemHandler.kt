package com.ixmevel.callevel.ecomm.ui.carousel

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.ecomm.analytics.EcomInfoPageAnalytics
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItem
import com.ixmevel.callevel.ecomm.domain.carousel.CarouselEcomItemType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.databinding.CarouselBannerItemBinding
import com.ixmevel.callevel.ui.databinding.CarouselCardItemBinding
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselBannerViewHolder
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselCardViewHolder
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselItemHandler

import io.reactivex.Observable

/**
 * Handler for processing carousel item clicks.
 *
 * @param context The context used to launch the in-app browser.
 * @param autoDisposable AutoDisposable tied to a component lifecycle, used to dispose the click subscriptions.
 */
class CarouselEcomItemHandler(private val context: Context, private val autoDisposable: AutoDisposable):
    CarouselItemHandler<RecyclerView.ViewHolder, CarouselEcomItem> {

    companion object {
        private const val BANNER_MARGIN = 48
    }

    /**
     * Processes the given carousel item click events.
     */
    private fun processItemEvent(event: CarouselItemClickEvent) {
        // The analytics event is logged before the browser launch. Both kinds of item open the
        // SSO-wrapped navigationUrl.
        when (event) {
            is CarouselItemClickEvent.CollectionCardClicked -> {
                EcomInfoPageAnalytics.logCollectionProductPressed(
                    event.item.internalName,
                    event.item.primaryText,
                    event.position
                )
                UIModule.inAppBrowser(context, autoDisposable)
                    .launch(SsoFactory.getSsoAuthUrlProvider(context).getSsoAuthUrlRx(event.item.navigationUrl))
            }
            is CarouselItemClickEvent.CollectionBannerClicked -> {
                EcomInfoPageAnalytics.logCollectionBannerPressed(event.item.internalName)
                UIModule.inAppBrowser(context, autoDisposable)
                    .launch(SsoFactory.getSsoAuthUrlProvider(context).getSsoAuthUrlRx(event.item.navigationUrl))
            }
        }
    }

    /**
     * Subscribes to the given Collection carousel item clicks.
     */
    private fun subscribeItemEvents(itemEvents: Observable<out CarouselItemClickEvent>) {
        // Each bind adds a subscription that lives until autoDisposable disposes it. An error ends
        // the stream, so later clicks from that view are not handled.
        itemEvents
            .subscribe(
                { event -> processItemEvent(event) },
                {_ -> LogUtil.d(this.javaClass.simpleName, "error in carousel ecom item click subscription") }
            )
            .addTo(autoDisposable)
    }

    /**
     * A function that should return the view type to be used for the given item in the recyclerview
     * if it can be handled by this handler.
     *
     * @param item The item in the carousel to determine the view type for.
     * @return The view type to be used for the given item.
     */
    override fun getItemViewType(item: CarouselEcomItem): Int {
        // This when covers every CarouselEcomItemType, so adding a type fails to compile until it
        // is mapped here and handled in onCreateViewHolder.
        return when (item.itemType) {
            CarouselEcomItemType.CARD -> CarouselItemHandler.CarouselItemViewType.CARD.ordinal
            CarouselEcomItemType.BANNER -> CarouselItemHandler.CarouselItemViewType.BANNER.ordinal
        }
    }

    /**
     * A function that should bind the given item in the recyclerview to the given holder
     * if it can be handled by this handler.
     *
     * @param holder The viewholder to be bound.
     * @param item The item to bind to the given viewholder.
     * @param position The position of the item to be bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: CarouselEcomItem, position: Int)  {
        // The branch is chosen from the item, while the holder is cast with as?. A holder of the
        // wrong class is skipped and left unbound, with no error.
        when (getItemViewType(item)) {
            CarouselItemHandler.CarouselItemViewType.CARD.ordinal -> {
                (holder as? CarouselCardViewHolder)?.let {
                    // A null Observable from bindItem means no click subscription. The position
                    // captured here is the one reported to analytics, even if the item later
                    // moves.
                    it.bindItem(item, holder.itemView.context)
                        ?.map { CarouselItemClickEvent.CollectionCardClicked(item, position) }
                        ?.let { this.subscribeItemEvents(it) }
                }
            }
            CarouselItemHandler.CarouselItemViewType.BANNER.ordinal -> {
                (holder as? CarouselBannerViewHolder)?.let {
                    it.bindItem(item)
                        ?.map { CarouselItemClickEvent.CollectionBannerClicked(item) }
                        ?.let { this.subscribeItemEvents(it) }
                }
            }
        }
    }

    /**
     * A function that should return a new viewholder, with the given viewType, if it can be handled by this handler.
     *
     * @param parent The parent viewgroup to be used in created the new viewholder.
     * @param viewType The view type to be used when creating the new viewholder.
     * @return The new ViewHolder.
     * @throws Error If the view type is not supported by this handler.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Metrics come from the whole screen, not from the parent's width, so item widths ignore
        // the RecyclerView's own size and padding.
        val displayMetrics = Resources.getSystem().displayMetrics
        return when (viewType) {
            CarouselItemHandler.CarouselItemViewType.CARD.ordinal -> {
                val binding = CarouselCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // Each card takes half the screen width, e.g. a 1080 px wide screen gives 540 px
                // cards.
                binding.root.layoutParams.width = displayMetrics.widthPixels / 2
                CarouselCardViewHolder(binding)
            }
            CarouselItemHandler.CarouselItemViewType.BANNER.ordinal -> {
                val binding = CarouselBannerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // A banner spans the screen minus BANNER_MARGIN in pixels, e.g. 1080 px at density
                // 3.0 gives 1080 - 144 = 936 px.
                binding.root.layoutParams.width = displayMetrics.widthPixels - (BANNER_MARGIN * displayMetrics.density).toInt()
                CarouselBannerViewHolder(binding)
            }
            else -> {
                // Only the CARD and BANNER ordinals from getItemViewType are accepted. Any other
                // value is a programming error, not a recoverable case.
                throw Error("not an collection carousel item error")
            }
        }
    }

    /**
     * Reports to analytics that the given item was viewed.
     *
     * @param id The internal id for the carousel item view.
     */
    override fun viewed(id: String) {
        EcomInfoPageAnalytics.logEcomComponentViewed("Product Collection", id)
    }
}
