/*
 * Registers the virtual race registration deep link handler under the "virtualrace" view type, and
 * builds a new handler from the stored application context on each createHandler call.
 */
package com.ixmevel.callevel.virtualraces.registration

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkVirtualRaceRegistrationHandlerCreator(private val applicationContext: Context) : DeepLinkHandlerCreator {

    override val viewTypes: List<String> = listOf("virtualrace")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkVirtualRaceRegistrationHandler.newInstance(applicationContext)
    }

}
