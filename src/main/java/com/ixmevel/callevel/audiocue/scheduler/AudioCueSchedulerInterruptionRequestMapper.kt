/*
 * Turns an optional audio cue into an interruption request: a null cue becomes Silent. Any other
 * cue goes through the base request mapper first, and only the resulting audio URLs are kept. The
 * base request's policies and id are dropped, and the new Cue gets its own random id.
 */
package com.ixmevel.callevel.audiocue.scheduler

import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.core.util.Mapper

class AudioCueSchedulerInterruptionRequestMapper(
    private val baseMapper: Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit>
) : Mapper<AbstractAudioCue?, AudioCueScheduler.InterruptionRequest, Unit> {
    override fun mapItem(item: AbstractAudioCue?, extras: Unit): AudioCueScheduler.InterruptionRequest {
        return item?.let { cue ->
            val request = baseMapper.mapItem(cue, extras)
            AudioCueScheduler.InterruptionRequest.Cue(request.audioUrls)
        } ?: AudioCueScheduler.InterruptionRequest.Silent
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mapper<AbstractAudioCue?, AudioCueScheduler.InterruptionRequest, Unit> =
            AudioCueSchedulerInterruptionRequestMapper(
                baseMapper = AudioCueSchedulerRequestMapper.newInstance()
            )
    }
}
