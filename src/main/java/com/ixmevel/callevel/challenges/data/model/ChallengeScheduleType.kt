/*
 * Maps integer codes to schedule types; an unknown code throws IllegalArgumentException from
 * fromValue.
 */
package com.ixmevel.callevel.challenges.data.model

enum class ChallengeScheduleType(val value: Int) {
    FIXED(0), JOIN_DEPENDENT(1);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: throw IllegalArgumentException()
    }
}
