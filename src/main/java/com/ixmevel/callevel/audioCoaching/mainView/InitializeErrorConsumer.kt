/*
 * Logs errors from the view-event stream subscribed in initialize; after one, that subscription
 * stops handling events.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.functions.Consumer

internal object InitializeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("AudioCoachingSettingsViewModel", "Error processing ACSettingsViewEvent", e)
    }
}
