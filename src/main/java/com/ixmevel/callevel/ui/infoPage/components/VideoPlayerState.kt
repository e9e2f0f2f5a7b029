/*
 * Pairs a page video's ExoPlayer with a mutable mute flag, starting muted.
 */
package com.ixmevel.callevel.ui.infoPage.components

import androidx.media3.exoplayer.ExoPlayer

data class VideoPlayerState (
    val videoPlayer: ExoPlayer,
    var isMuted: Boolean = true
)
