package com.ixmevel.callevel.media

/**
 * Checks a downloaded workout audio file before it is used.
 */
interface MediaFileValidatorType {
    /**
     * expectedLength is the workout's length in seconds; with validateLength false only the file
     * and its audio are checked.
     */
    fun validateAudioAtPath(path: String, expectedLength: Number, validateLength: Boolean = true): MediaFileValidationResult
}

/**
 * result is true for a usable file; otherwise error says why not.
 */
data class MediaFileValidationResult(val result: Boolean, val error: String? = null)
