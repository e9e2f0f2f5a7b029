/*
 * Hands each clip a new MediaPlayerWrapper built on the given context; nothing is cached between
 * calls.
 */
package com.ixmevel.callevel.audiocue.player

import android.content.Context
import com.ixmevel.callevel.audiocue.player.media.MediaPlayerApi
import com.ixmevel.callevel.audiocue.player.media.MediaPlayerWrapper

class MediaPlayerCreatorImpl(private val context: Context) : MediaPlayerCreator {
    override fun createMediaPlayer(): MediaPlayerApi = MediaPlayerWrapper(context)
}
