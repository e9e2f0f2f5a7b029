/*
 * Declares the contract for playing audio cues, with value types that carry audio URLs, the two
 * policies and an identifier. Callers pass Request objects to schedule and InterruptionRequest
 * values to beginInterruption and endInterruption. They read playback-completed and
 * resource-unavailable events as RxJava streams. Request and InterruptionRequest.Cue compare by
 * all their fields, the identifier included.
 */
package com.ixmevel.callevel.audiocue.scheduler

import io.reactivex.Observable
import java.util.UUID

/**
 * Filters requests to play cues based on their [AudioCueInterruptPolicy] and
 * [AudioCueInterruptedPolicy] in order to determine how to handle cues
 */
interface AudioCueScheduler {

    /**
     * The default id is a fresh random UUID string, so two requests built with the same URLs and
     * policies are unequal unless the caller passes the same id to both.
     */
    class Request(
        val audioUrls: List<String>,
        val interruptPolicy: AudioCueInterruptPolicy,
        val interruptedPolicy: AudioCueInterruptedPolicy,
        val id: String = UUID.randomUUID().toString()
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Request) return false

            // URL lists compare element by element in order, so the same files in another order
            // make two requests unequal.
            if (audioUrls != other.audioUrls) return false
            if (interruptPolicy != other.interruptPolicy) return false
            if (interruptedPolicy != other.interruptedPolicy) return false
            if (id != other.id) return false

            return true
        }

        /**
         * Folds every field that equals checks into the hash with the usual 31 multiplier, so
         * equal requests always share a hash code.
         */
        override fun hashCode(): Int {
            var result = audioUrls.hashCode()
            result = 31 * result + interruptPolicy.hashCode()
            result = 31 * result + interruptedPolicy.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }

        /**
         * Builds one labelled line per field, each ending in a newline, so the result also ends
         * with a newline.
         */
        override fun toString(): String {
            val title = "Audio Cue Scheduler Request Information\n"
            val identifier = "Identifier - $id\n"
            val audioFiles = "Audio files - $audioUrls\n"
            val interruptPolicy = "Interrupt Policy - $interruptPolicy\n"
            val interruptedPolicy = "Interrupted Policy - $interruptedPolicy\n"
            return "$title$identifier$audioFiles$interruptPolicy$interruptedPolicy"
        }
    }

    /**
     * Either Silent, which carries no audio, or a Cue that carries URLs and its own id.
     */
    sealed class InterruptionRequest {
        object Silent : InterruptionRequest() {
            override fun toString(): String {
                return "Silent Interruption Request"
            }
        }

        /**
         * Like Request, its default id is random, so two Cues with the same URLs differ unless
         * they share an id.
         */
        class Cue(
            val audioUrls: List<String>,
            val id: String = UUID.randomUUID().toString()
        ) : InterruptionRequest() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Cue) return false

                if (audioUrls != other.audioUrls) return false
                if (id != other.id) return false

                return true
            }

            override fun hashCode(): Int {
                var result = audioUrls.hashCode()
                result = 31 * result + id.hashCode()
                return result
            }

            override fun toString(): String {
                val title = "Audio Cue Scheduler Interruption Request Information\n"
                val identifier = "Identifier - $id\n"
                // Unlike Request.toString, this last line has no trailing newline.
                val audioFiles = "Audio files - $audioUrls"
                return "$title$identifier$audioFiles"
            }
        }
    }

    fun schedule(request: Request)

    fun beginInterruption(request: InterruptionRequest)

    fun endInterruption(request: InterruptionRequest)

    fun releaseImmediately()

    fun release()

    /**
     * Stream of [Unit], one each time a cue's playback completes
     */
    fun getPlaybackCompletedObservable(): Observable<Unit>

    /**
     * Stream of [Unit] that indicates that we don't have access to any audio resources
     */
    val audioResourceUnavailableEvents: Observable<Unit>
}
