/*
 * Forwards each key-tagged download update to the relay registered for that key; updates for keys
 * without a relay are dropped.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.jakewharton.rxrelay2.BehaviorRelay

internal class DownloadResultRouter(private val viewModelDownloadRelays : Map<String, @JvmSuppressWildcards BehaviorRelay<ProgressOrResult>>) : (Pair<String, ProgressOrResult>) -> Unit {
    override fun invoke(pair : Pair<String, ProgressOrResult>) {
        viewModelDownloadRelays[pair.first]?.accept(pair.second)
        // After an error the relay is reset to None
        if (pair.second is ProgressOrResult.Error) {
            viewModelDownloadRelays[pair.first]?.accept(ProgressOrResult.None)
        }
    }
}
