/*
 * Takes an RXWorkoutsResponse and does nothing with it, so every response passed here is
 * discarded.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import com.ixmevel.callevel.api.responses.RXWorkoutsResponse

internal object SyncDataResponseHandler : (RXWorkoutsResponse) -> Unit {
    override fun invoke(response: RXWorkoutsResponse) {}
}
