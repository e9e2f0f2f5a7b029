/*
 * Builds the feed-content services: each flex media card provider gets the API from
 * FeedContentApiFactory and one cached hidden-card filter backed by user settings. init subscribes
 * to environment updates, so every environment change resets that API factory.
 */
package com.ixmevel.callevel.feedcontent

import android.content.Context

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.feedcontent.api.FeedContentApiFactory
import com.ixmevel.callevel.feedcontent.service.FlexMediaCardProvider
import com.ixmevel.callevel.feedcontent.service.FlexMediaCardProviderImpl
import com.ixmevel.callevel.feedcontent.service.HiddenMediaCardFilter
import com.ixmevel.callevel.feedcontent.service.HiddenMediaCardFilterImpl
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

object FeedContentModule {
    /**
     * Built on the first getMediaCardFilter call and reused for every later call.
     */
    private var mediaCardFilter: HiddenMediaCardFilterImpl? = null

    private fun subscribeToEnvironmentUpdates(applicationContext: Context) {
        AppEnvironmentProviderFactory.create(applicationContext)
            .environmentUpdates
            .subscribe(
                { FeedContentApiFactory.reset() }, //reset if the environment changes
                { e -> logD("Error when processing environment updates in FeedContent module", e) }
            )
    }

    /**
     * Returns a new provider on each call, but all of them share the same filter instance.
     */
    fun getFlexMediaCardProvider(context: Context): FlexMediaCardProvider = FlexMediaCardProviderImpl(FeedContentApiFactory.getApi(context), getMediaCardFilter(context))

    fun getMediaCardFilter(context: Context): HiddenMediaCardFilter = mediaCardFilter ?: HiddenMediaCardFilterImpl(UserSettingsFactory.getInstance(context)).also { mediaCardFilter = it }

    /**
     * Each call adds another subscription, and errors from the update stream are only logged.
     */
    fun init(applicationContext: Context) {
        subscribeToEnvironmentUpdates(applicationContext)
    }
}
