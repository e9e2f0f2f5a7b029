package com.ixmevel.callevel.trips.audiocue.scheduler

import android.content.Context
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerImpl

/**
 * Gives the app's audio cue scheduler (one per application).
 */
object AudioCueSchedulerFactory {
    @JvmStatic
    fun getInstance(context: Context): AudioCueScheduler = AudioCueSchedulerImpl.getInstance(context)
}
