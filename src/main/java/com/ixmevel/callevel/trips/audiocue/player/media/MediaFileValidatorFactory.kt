/*
 * Builds a MediaFileValidator around an AudioPlayerFactory player, using the application context
 * rather than the caller's.
 */
package com.ixmevel.callevel.trips.audiocue.player.media

import android.content.Context

object MediaFileValidatorFactory {

    @JvmStatic
    fun newInstance(context: Context): MediaFileValidator =
        MediaFileValidator(AudioPlayerFactory.newInstance(context.applicationContext))
}
