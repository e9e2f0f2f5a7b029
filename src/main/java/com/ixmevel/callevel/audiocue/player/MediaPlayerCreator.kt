package com.ixmevel.callevel.audiocue.player

import com.ixmevel.callevel.audiocue.player.media.MediaPlayerApi

/** Makes a fresh player for each clip. */
interface MediaPlayerCreator {
    fun createMediaPlayer(): MediaPlayerApi
}
