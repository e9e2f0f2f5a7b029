/*
 * Checks an audio file in order: it must exist on disk, the player must report it loaded, and its
 * duration must be positive. The first check that fails picks the ValidationResult, and any
 * exception becomes ErrorOther.
 */
package com.ixmevel.callevel.trips.audiocue.player.media

import com.ixmevel.callevel.logging.log.logE
import java.io.File

/**
 * Checks that a downloaded audio file is there and can be played: the player must open it and
 * report a duration.
 */
class MediaFileValidator(private val audioPlayer: AudioPlayer) {

    sealed class ValidationResult {
        object Success : ValidationResult()
        object ErrorNotExist : ValidationResult()
        object ErrorNotValidAudio : ValidationResult()
        object ErrorNotValidDuration : ValidationResult()
        data class ErrorOther(val error: Throwable) : ValidationResult()
    }

    fun validateAudioAtPath(path: String): ValidationResult {
        if (!File(path).exists()) {
            return ValidationResult.ErrorNotExist
        }
        return try {
            // blockingGet makes the calling thread wait until the player has finished loading the
            // file.
            if (!audioPlayer.initialize(path).blockingGet()) {
                ValidationResult.ErrorNotValidAudio
            } else if (audioPlayer.durationInSeconds() <= 0) {
                ValidationResult.ErrorNotValidDuration
            } else {
                ValidationResult.Success
            }
        } catch (e: Exception) {
            logE(TAG, "Could not validate audio at $path", e)
            ValidationResult.ErrorOther(e)
        } finally {
            // Runs after every outcome past the existence check, exceptions included, so the
            // player always lets go of a file it opened.
            audioPlayer.release()
        }
    }

    companion object {
        private const val TAG = "MediaFileValidator"
    }
}
