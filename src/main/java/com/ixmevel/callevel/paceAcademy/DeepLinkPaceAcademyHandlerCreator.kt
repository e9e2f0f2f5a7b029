/*
 * Registers the Pace Academy deep link handler under the view type paceAcademy. Each createHandler
 * call builds a new handler from the stored application context.
 */
package com.ixmevel.callevel.paceAcademy

import android.content.Context

import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkPaceAcademyHandlerCreator(
    private val applicationContext: Context
) : DeepLinkHandlerCreator {

    companion object {}

    override val viewTypes: List<String> = listOf("paceAcademy")

    override fun createHandler(): DeepLinkHandler {
        return DeepLinkPaceAcademyHandler.newInstance(applicationContext)
    }

}
