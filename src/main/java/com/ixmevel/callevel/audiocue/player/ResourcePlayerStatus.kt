/*
 * Player state: idle, or busy with the request it is playing.
 */
package com.ixmevel.callevel.audiocue.player

sealed class ResourcePlayerStatus {
    object Waiting : ResourcePlayerStatus()
    data class ProcessingRequest(val request: ResourcePlayerRequest) : ResourcePlayerStatus()
}
