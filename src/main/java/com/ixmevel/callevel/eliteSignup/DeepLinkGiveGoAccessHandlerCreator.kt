/*
 * Registers under the single view type giveGoAccess, and each createHandler call builds a new
 * handler from the stored application context.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkGiveGoAccessHandlerCreator(private val applicationContext: Context): DeepLinkHandlerCreator {
    override val viewTypes: List<String> = listOf("giveGoAccess")
        companion object {

        }

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkGiveGoAccessHandler.newInstance(applicationContext)
    }
}
