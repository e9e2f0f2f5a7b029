package com.ixmevel.callevel.media

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.trips.audiocue.player.media.AudioPlayer
import com.ixmevel.callevel.util.filemanagement.FileManager

/**
 * A file is valid when it exists, the player can open it, it has a duration, and (when the length
 * is checked) it is not shorter than the workout, which a cut-off download would be.
 */
class MediaFileValidator(
    private val fileManager: FileManager,
    private val audioPlayer: AudioPlayer
) : MediaFileValidatorType {

    override fun validateAudioAtPath(path: String, expectedLength: Number, validateLength: Boolean): MediaFileValidationResult {
        if (!fileManager.fileExists(path)) {
            return MediaFileValidationResult(false, "File does not exist: $path")
        }
        return try {
            when {
                !audioPlayer.initialize(path).blockingGet() ->
                    MediaFileValidationResult(false, "Not valid audio: $path")
                audioPlayer.durationInSeconds() <= 0 ->
                    MediaFileValidationResult(false, "Audio has no duration: $path")
                validateLength && audioPlayer.durationInSeconds() < expectedLength.toLong() ->
                    MediaFileValidationResult(false, "Audio is shorter than the workout: $path")
                else -> MediaFileValidationResult(true)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "Could not validate audio at $path", e)
            MediaFileValidationResult(false, e.message ?: "Could not validate audio")
        } finally {
            audioPlayer.release()
        }
    }

    companion object {
        private const val TAG = "MediaFileValidator"
    }
}
