/*
 * Supplies an audio cue from a single URI string, handing the context, language, URI manager and
 * both interrupt policies straight to AbstractAudioCue, with defaults when callers omit them.
 */
package com.ixmevel.callevel.audiocue

import android.content.Context
import android.net.Uri

import com.ixmevel.callevel.audiocue.language.Language
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy

class UriAudioCue(val uri: String, context: Context,
                  language: Language = Language.getLanguage(),
                  audioCueUriManager: AudioCueUriManager = AudioCueUriManager(true),
                  interruptedPolicy: AudioCueInterruptedPolicy = AbstractAudioCue.DEFAULT_INTERRUPTED_POLICY,
                  interruptPolicy: AudioCueInterruptPolicy = AbstractAudioCue.DEFAULT_INTERRUPT_POLICY) :
        AbstractAudioCue(context, language, audioCueUriManager, interruptedPolicy, interruptPolicy) {

    /**
     * Each call parses the stored string anew into a fresh one-element mutable list; Uri.parse
     * does not validate, so a malformed string still yields one entry.
     */
    override fun getAudioCues(): MutableList<Uri> {
        return mutableListOf(Uri.parse(uri))
    }
}
