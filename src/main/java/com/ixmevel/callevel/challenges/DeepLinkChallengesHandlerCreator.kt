/*
 * Answers for links whose view type is "challenges". Each createHandler call builds a fresh
 * handler from the stored application context.
 */
package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator

class DeepLinkChallengesHandlerCreator(private val applicationContext: Context): DeepLinkHandlerCreator {
    override fun createHandler(): DeepLinkHandler = DeepLinkChallengesHandler.newInstance(applicationContext)

    override val viewTypes: List<String> = listOf("challenges")

    companion object
}
