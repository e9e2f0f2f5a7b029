package com.ixmevel.callevel.navigation

import android.content.Context
import io.reactivex.Observable

/**
 * An entry of the main screen's navigation: its menu id, texts and icons, and the [host] that shows
 * it when it is selected.
 */
interface NavItem {
    val host: NavItemHost

    /**
     * Stable name of the item, used in intents and saved state to select it again.
     */
    val internalName: String

    val resourceId: Int

    val titleTextResource: Int

    val subTitleTextResource: Int

    val iconDrawable: Int

    /**
     * The icon while the item is selected; items without a filled variant keep [iconDrawable].
     */
    val iconDrawableSelected: Int
        get() = iconDrawable

    val needsDrawableUpdate: Boolean
        get() = false

    /**
     * Whether the item shows a badge; items without one emit false.
     */
    val shouldShowBadge: Observable<Boolean>
        get() = Observable.just(false)

    /**
     * Toolbar look of the item's screen; null keeps the default.
     */
    val toolbarAttributes: NavItemToolbarAppearanceAttributes?
        get() = null

    fun initialize(context: Context)

    fun onItemClicked()
}
