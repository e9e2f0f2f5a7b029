package com.ixmevel.callevel.io.sync

import io.reactivex.Observable

/**
 * Emits each time an activity push sync (ActivityPushSync) has finished, whatever its result.
 */
interface ActivityPushSyncCompletionEventProvider {
    val events: Observable<Unit>
}
