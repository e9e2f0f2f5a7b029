/*
 * Exception type with a required, non-null message for audio coaching deserialization failures.
 */
package com.ixmevel.callevel.audioCoaching.repository

data class AudioCoachingDeserializationException(override val message: String) : Exception(message)
