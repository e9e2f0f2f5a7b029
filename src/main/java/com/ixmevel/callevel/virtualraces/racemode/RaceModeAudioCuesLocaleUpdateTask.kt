/*
 * Handles a locale change by deleting every race mode audio cue file through the file manager,
 * whatever the old and new locales are. newInstance supplies the state manager from the context as
 * that file manager.
 */
package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context

import com.ixmevel.callevel.preference.locale.LocaleUpdateTask

import io.reactivex.Completable

import java.util.Locale

class RaceModeAudioCuesLocaleUpdateTask(
    private val raceModeAudioCueFileManager: RaceModeAudioCueFileManager
): LocaleUpdateTask {
    /**
     * Taken from the runtime class, so a subclass would report its own name.
     */
    override val name: String = this::class.java.simpleName

    companion object {
        fun newInstance(context: Context): LocaleUpdateTask {
            return RaceModeAudioCuesLocaleUpdateTask(
                raceModeAudioCueFileManager = RaceModeAudioCueStateManager.newInstance(
                    context = context
                )
            )
        }
    }

    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        return raceModeAudioCueFileManager.deleteAllFiles()
    }
}
