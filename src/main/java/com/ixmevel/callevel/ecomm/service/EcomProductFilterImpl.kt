/*
 * Hides featured ecommerce products by keeping their internal names in a string set in user
 * settings. hide adds a name to that set, and filterFeaturedProducts drops every product whose
 * internal name is in it.
 */
package com.ixmevel.callevel.ecomm.service

import com.ixmevel.callevel.ecomm.domain.EcomFeaturedProductInfo
import com.ixmevel.callevel.preference.settings.UserSettings

class EcomProductFilterImpl(private val userSettings: UserSettings): EcomProductFilter, EcomProductHideHandler {
    override fun filterFeaturedProducts(products: List<EcomFeaturedProductInfo>): List<EcomFeaturedProductInfo> {
        // The set is read on each call, so a hide takes effect on the next filter.
        val filteredProducts = userSettings.getStringSet(USER_SETTINGS_KEY)
        return products.filter { !filteredProducts.contains(it.internalName) }
    }

    override fun hide(internalName: String) {
        // The set is copied before adding. Hiding an already hidden name leaves its contents
        // unchanged.
        userSettings.getStringSet(USER_SETTINGS_KEY)
            .toMutableSet()
            .let {
                it.add(internalName)
                userSettings.setStringSet(USER_SETTINGS_KEY, it)
            }
    }

    companion object {
        private const val USER_SETTINGS_KEY = "ECOM_PRODUCT_FILTER_LIST"
    }
}
