package com.ixmevel.callevel.virtualraces.racemode

import android.content.Context
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import io.reactivex.Observable

/**
 * Base class for Race Mode triggers, which emit audio cues based on a time or distance trigger.
 */
abstract class RaceModeTrigger(context: Context) : AbstractTrigger(context, true) {
    /**
     * In both subclasses, a config is removed from its queue once played or skipped.
     */
    abstract fun getEvents(): Observable<AbstractAudioCue>
}
