package com.ixmevel.callevel.training

import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Pushes changed user settings (for example "syncTrainingPlansToGarmin") to the server.
 */
interface TrainingModuleSyncSettings {
    fun pushUserSettings(userSettings: Map<String, Any>): Completable

    /** The user's connections to other services (wearables) as the server has them. */
    val thirdPartyConnections: Single<ThirdPartyConnectionsResponse>
}
