package com.ixmevel.callevel.audiocue.player

import io.reactivex.Observable

/**
 * Interface to be able to play Audio Cues for a resource
 */
interface ResourcePlayer {

    /**
     * Stream of status updates for the resource player
     */
    val statusUpdates: Observable<ResourcePlayerStatus>

    /**
     * The current status of the ResourcePlayer
     */
    val currentStatus: ResourcePlayerStatus

    /**
     * Give the player an Audio Cue request to play
     */
    fun play(request: ResourcePlayerRequest)

    /**
     * Instructs the ResourcePlayer to stop processing any queued up requests
     */
    fun cancel()
}
