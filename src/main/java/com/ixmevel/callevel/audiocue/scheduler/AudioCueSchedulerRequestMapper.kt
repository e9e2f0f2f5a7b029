package com.ixmevel.callevel.audiocue.scheduler

import android.content.Context
import com.ixmevel.callevel.audiocue.AbstractAudioCue
import com.ixmevel.callevel.audiocue.AudioCueList
import com.ixmevel.callevel.core.util.Mapper

/**
 * Maps [AbstractAudioCue] object to a [AudioCueScheduler.Request]
 *
 * This mapper has two additional behaviors compared to just mapping fields from object to object:
 *
 * - removing all cues that are not available
 * - using a fallback list of alternative audio cues if any audio cue is not available
 */
class AudioCueSchedulerRequestMapper(
    private val audioCueListCreator: AudioCueListCreator
) : Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> {

    /**
     * Only an AudioCueList is rebuilt, keeping its available entries and its fun-cue setting. The
     * result may be empty. Any other cue is returned unchanged.
     */
    private fun filterOutUnavailableCues(cue: AbstractAudioCue): AbstractAudioCue {
        return (cue as? AudioCueList)?.let {
            val filteredList = it.audioCueList.filter { it.isAvailable }
            audioCueListCreator.createAudioCueList(allowFunCues = it.isAllowFunCues).apply {
                filteredList.forEach(::add)
            }
        } ?: cue
    }

    override fun mapItem(item: AbstractAudioCue, extras: Unit): AudioCueScheduler.Request {
        val filteredCue = filterOutUnavailableCues(item)
        val requestedLanguageList = filteredCue.getAudioCuesAsStrings()
        // If any primary string is null, the whole request uses the alternative list rather than
        // mixing sources. Nulls are removed from whichever list is chosen.
        val languageListContainsNull = requestedLanguageList.any { it == null }
        // Policies are read from the original item, not from the rebuilt list.
        return AudioCueScheduler.Request(
            audioUrls = if (languageListContainsNull) {
                filteredCue.alternativeAudioCuesAsStrings.filterNotNull()
            } else {
                filteredCue.getAudioCuesAsStrings().filterNotNull()
            },
            interruptPolicy = item.interruptPolicy,
            interruptedPolicy = item.interruptedPolicy,
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> =
            AudioCueSchedulerRequestMapper(
                audioCueListCreator = AudioCueListCreatorImpl
            )

        /**
         * The form the Kotlin callers use; the cue list creator needs no context.
         */
        @JvmStatic
        fun newInstance(@Suppress("UNUSED_PARAMETER") context: Context): Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> =
            newInstance()
    }
}
