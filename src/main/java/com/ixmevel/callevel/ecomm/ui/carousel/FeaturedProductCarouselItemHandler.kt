package com.ixmevel.callevel.ecomm.ui.carousel

import android.content.Context

import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.extensions.addTo
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.ecomm.analytics.EcomInfoPageAnalytics
import com.ixmevel.callevel.ecomm.domain.carousel.FeaturedProductCarouselItem
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselMediaItemHandler
import com.ixmevel.callevel.ui.infoPage.carousel.CarouselMediaViewHolder

/**
 * Handler for processing carousel item clicks.
 *
 * @param context The context used to launch the in-app browser.
 * @param autoDisposable AutoDisposable tied to a component lifecycle, used to dispose the click subscriptions.
 */
class FeaturedProductCarouselItemHandler (private val context: Context, private val autoDisposable: AutoDisposable):
    CarouselMediaItemHandler<FeaturedProductCarouselItem>() {

    /**
     * Actions to perform when a carousel item is clicked.
     */
    private fun itemClicked(item: FeaturedProductCarouselItem) {
        EcomInfoPageAnalytics.logFeaturedProductPressed(item.internalName)
        // The SSO auth URL is obtained reactively and passed to launch, which opens the in-app
        // browser. Analytics are logged first.
        UIModule.inAppBrowser(context, autoDisposable).launch(SsoFactory.getSsoAuthUrlProvider(context).getSsoAuthUrlRx(item.navigationUrl))
    }

    /**
     * Each bind adds a click subscription to autoDisposable, which stays active until that
     * AutoDisposable is disposed.
     */
    override fun onBindViewHolder(holder: CarouselMediaViewHolder, item: FeaturedProductCarouselItem, position: Int)  {
        // An error ends the click stream after being logged at debug level, so that view stops
        // reacting to clicks.
        holder.bindItem(item).subscribe(
            { itemClicked(item) },
            {_ -> LogUtil.d(this.javaClass.simpleName, "error in carousel media item click subscription") }
        ).addTo(autoDisposable)
    }

    /**
     * Reports to analytics that the given item was viewed.
     *
     * @param id The internal id for the carousel item view.
     */
    override fun viewed(id: String) {
        // This label keeps featured-product views apart from "Product Collection" views in
        // analytics.
        EcomInfoPageAnalytics.logEcomComponentViewed("Featured Product", id)
    }
}
