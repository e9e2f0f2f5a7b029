package com.ixmevel.callevel.io.sync.wearTripAndGoalsSync

import com.ixmevel.callevel.core.network.WebServiceResult

/**
 * What [WearableTripSyncJobImpl]'s trip pull gives: the pull's result, and whether the pulled trip
 * came from a training wearable (then the adaptive plan is synced too).
 */
data class SyncTripResult(
    val webServiceResult: WebServiceResult,
    val isTrainingWearableTrip: Boolean,
)
