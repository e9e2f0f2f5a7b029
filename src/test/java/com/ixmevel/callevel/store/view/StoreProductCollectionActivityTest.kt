/*
 * Runs StoreProductCollectionActivity under Robolectric against a StandInServer that each test
 * fills before opening the screen. setUp points RKURLCreator at the server's port, and tearDown
 * switches it back before stopping the server. openCollection builds the activity through
 * createIntent with an optional discount id. idleUntil polls until the adapter arrives or the
 * activity finishes, and cell forces a layout so that a row's view holder exists. Expected prices
 * are built with RKDisplayUtils.formatPrice rather than written out.
 */
package com.ixmevel.callevel.store.view

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.util.RKDisplayUtils
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer

/**
 * The store: the collection screen lists the products of the collection that the server holds
 * (name and price per cell, the collection's title above); a product opens the product screen with
 * its id, the name and price it was shown with and the collection it came from, and shows them. A discount on the
 * collection shows its banner and each product's regular price struck through beside the lower one;
 * a collection the server does not have closes the screen with a message.
 */
@RunWith(AndroidHostRunner::class)
class StoreProductCollectionActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A new server is started for every test in setUp.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
    }

    @After
    fun tearDown() {
        // The URL switch is undone before the server goes away.
        RKURLCreator.switchServer(0)
        server.stop()
    }

    /**
     * Gives up silently after 60 seconds, leaving the assertions that follow to report the
     * failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Sleeps before idling, so background responses have a chance to post their results
            // first.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Collection c-1 holds two products: 101 at 120.0 with two colours, and 102 at 95.5 with no
     * hexColors.
     */
    private fun addCollection() {
        server.addStoreCollection("c-1", mapOf("title" to "Spring Shoes", "url" to "https://shop.example/c-1",
            "products" to listOf(
                mapOf("productId" to "101", "name" to "Trail Runner", "collectionId" to "c-1",
                    "highlightedImage" to "https://img.example/101.png", "hexColors" to listOf("#FF0000", "#0000FF"), "price" to 120.0),
                mapOf("productId" to "102", "name" to "Road Flyer", "collectionId" to "c-1",
                    "highlightedImage" to "https://img.example/102.png", "price" to 95.5))))
    }

    private fun openCollection(collectionId: String, discountId: Optional<String>) =
        Robolectric.buildActivity(StoreProductCollectionActivity::class.java,
            StoreProductCollectionActivity.createIntent(app, collectionId, Optional.absent(), discountId,
                Optional.absent(), Optional.absent(), Optional.absent())).setup().get()

    /** The list laid out, and the cell of the product at this position. */
    private fun cell(collection: StoreProductCollectionActivity, position: Int): StoreProductCollectionActivity.ProductCollectionAdapter.ViewHolder {
        // measure then layout at 1080 by 1920 gives the RecyclerView a size, so it creates and
        // binds holders for the visible positions; without a layout,
        // findViewHolderForAdapterPosition returns null.
        val list = collection.productCollectionView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position) as StoreProductCollectionActivity.ProductCollectionAdapter.ViewHolder
    }

    @Test
    fun theCollectionListsItsProductsAndAProductOpensItsScreen() {
        addCollection()

        val collection = openCollection("c-1", Optional.absent())
        idleUntil { collection.productCollectionView.adapter != null }

        assertEquals("Spring Shoes", collection.title.text.toString())
        assertEquals(2, collection.productCollectionView.adapter!!.itemCount)
        // Position 1 is Road Flyer, the second product in the order the server lists them.
        val cell = cell(collection, 1)
        assertEquals("Road Flyer", cell.productTitle.text.toString())
        assertEquals(RKDisplayUtils.formatPrice(95.5), cell.productPrice.text.toString())

        cell.itemView.performClick()
        // Robolectric records the started intent instead of launching the activity.
        val opened = shadowOf(collection).nextStartedActivity
        assertEquals(StoreProductActivity::class.java.name, opened.component!!.className)
        assertEquals("102", opened.getStringExtra("productId"))
        assertEquals("Road Flyer", opened.getStringExtra("ProductTitleIntent"))
        assertEquals(RKDisplayUtils.formatPrice(95.5), opened.getStringExtra("ProductPriceIntent"))
        assertEquals("c-1", opened.getStringExtra("referringCollectionId"))

        // The recorded intent is used to build the product screen, which must show the name and
        // price passed to it.
        val product = Robolectric.buildActivity(StoreProductActivity::class.java, opened).setup().get()
        assertEquals("Road Flyer", product.productTitle.text.toString())
        assertEquals(RKDisplayUtils.formatPrice(95.5), product.productPrice.text.toString())
    }

    @Test
    fun aDiscountOnTheCollectionShowsItsBannerAndTheLowerPrices() {
        addCollection()
        // A 20 percent discount that applies to c-1.
        server.addStoreDiscount(mapOf("discountId" to "d-1", "code" to "SPRING", "value" to 20, "type" to "percentage", "appliesId" to "c-1"))

        val collection = openCollection("c-1", Optional.of("d-1"))
        idleUntil { collection.productCollectionView.adapter != null }

        assertEquals(View.VISIBLE, collection.discountEyebrow.visibility)
        // The value 20 with type percentage gives the sticker -20%.
        assertEquals("-20%", collection.stickerText.text.toString())
        assertEquals("20% off your order", collection.bannerText.text.toString())
        val cell = cell(collection, 1)
        assertEquals(View.VISIBLE, cell.strikeThroughPrice.visibility)
        assertEquals(RKDisplayUtils.formatPrice(95.5), cell.strikeThroughPrice.text.toString())
        // 95.5 less 20% is 95.5 × 0.8 = 76.4, shown beside the struck-through 95.5.
        assertEquals(RKDisplayUtils.formatPrice(76.4), cell.productPrice.text.toString())
    }

    @Test
    fun aCollectionTheServerDoesNotHaveClosesTheScreen() {
        // c-9 was never added to the server.
        val collection = openCollection("c-9", Optional.absent())
        idleUntil { collection.isFinishing }

        assertTrue(collection.isFinishing)
        // The toast is read from Robolectric's record of the latest one shown.
        assertEquals(app.getString(R.string.failed_to_get_collection_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun eachCollectionSharesItsOwnLinkWhenASecondIsOpen() {
        addCollection()
        server.addStoreCollection("c-2", mapOf("title" to "Trail Socks", "url" to "https://shop.example/c-2",
            "products" to listOf(mapOf("productId" to "201", "name" to "Trail Sock", "collectionId" to "c-2",
                "highlightedImage" to "https://img.example/201.png", "price" to 12.0))))

        // Both screens are loaded, the second after the first, before either shares.
        val first = openCollection("c-1", Optional.absent())
        idleUntil { first.productCollectionView.adapter != null }
        val second = openCollection("c-2", Optional.absent())
        idleUntil { second.productCollectionView.adapter != null }

        // Sharing from the first screen after the second has loaded must still use c-1's link.
        first.onShareClicked()
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
        val shared = shadowOf(first).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The collection's url with the social-share, in-app and android tracking parameters
        // appended.
        assertEquals("https://shop.example/c-1?utm_source=social-share&utm_medium=in-app&utm_campaign=android",
            shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
