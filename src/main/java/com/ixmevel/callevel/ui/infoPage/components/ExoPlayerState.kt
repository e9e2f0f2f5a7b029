/*
 * Pairs an ExoPlayer with a mutable flag recording whether it plays.
 */
package com.ixmevel.callevel.ui.infoPage.components

import androidx.media3.exoplayer.ExoPlayer

data class ExoPlayerState(val exoPlayer: ExoPlayer, var isPlaying: Boolean)
