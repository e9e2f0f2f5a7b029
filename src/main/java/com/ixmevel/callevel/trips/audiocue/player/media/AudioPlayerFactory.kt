/*
 * Returns an AudioPlayer built by MusicPlayer.newInstance, so callers see only the interface.
 */
package com.ixmevel.callevel.trips.audiocue.player.media

import android.content.Context
import com.ixmevel.callevel.audiocue.player.media.MusicPlayer

object AudioPlayerFactory {
    @JvmStatic
    fun newInstance(context: Context): AudioPlayer = MusicPlayer.newInstance(context)
}
