package com.ixmevel.callevel.trips.audiocue

import android.content.Context
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger
import io.reactivex.Observable

/**
 * A trigger of an [AudioCueWithTriggersManager]: it emits the audio cues of its configs as the trip
 * reaches them (see [AudioCueWithTriggersEventsCreator]).
 */
abstract class TriggerWithAudioCueEvents(context: Context) : AbstractTrigger(context, true) {
    /**
     * A config is removed once its cue is played or skipped, so each plays at most once.
     */
    abstract fun getEvents(): Observable<AbstractAudioCue>
}
