/*
 * Defines the two cache expiration windows, in milliseconds, and converts them to and from the
 * names stored in user settings. Any name other than RACE_PARTICIPANT, including an empty or
 * unknown one, maps to DEFAULT, so name and getExpirationPolicyFromName round-trip for both
 * objects.
 */
package com.ixmevel.callevel.virtualraces.cache

internal sealed class VirtualRaceCacheExpirationPolicy private constructor(val valueMs: Long) {

    companion object {
        fun getExpirationPolicyFromName(name: String): VirtualRaceCacheExpirationPolicy {
            return if (name == "RACE_PARTICIPANT") RACE_PARTICIPANT else DEFAULT
        }
    }

    val name get() = if(this == RACE_PARTICIPANT) "RACE_PARTICIPANT" else "DEFAULT"

    // 10 minutes
    object RACE_PARTICIPANT: VirtualRaceCacheExpirationPolicy(600000L)
    // 1 day
    object DEFAULT: VirtualRaceCacheExpirationPolicy(86400000L)
    
}
