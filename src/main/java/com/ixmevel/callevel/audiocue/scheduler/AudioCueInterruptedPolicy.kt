/*
 * Orders interrupted policies by rank: STASH_AND_RESUME outranks DROP since 0 < 1, and equal ranks
 * return false.
 */
package com.ixmevel.callevel.audiocue.scheduler

enum class AudioCueInterruptedPolicy(private val importanceRank: Int) {
    STASH_AND_RESUME(0),
    DROP(1);

    fun isMoreImportantThan(other: AudioCueInterruptedPolicy): Boolean {
        return importanceRank < other.importanceRank
    }
}
