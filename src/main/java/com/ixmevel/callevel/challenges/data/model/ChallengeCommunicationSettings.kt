/*
 * Maps a stored integer code to its communication setting; NOTIF (1) is the only entry, and any
 * other code throws IllegalAccessException.
 */
package com.ixmevel.callevel.challenges.data.model

enum class ChallengeCommunicationSettings(val value: Int) {
    NOTIF(1);

    companion object {
        @Throws(IllegalAccessException::class)
        fun fromValue(value: Int): ChallengeCommunicationSettings {
            return entries.firstOrNull { it.value == value } ?: throw IllegalAccessException()
        }
    }
}
