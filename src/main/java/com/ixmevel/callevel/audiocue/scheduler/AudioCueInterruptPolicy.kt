/*
 * Orders interrupt policies by rank, lower wins: INTERRUPT beats WAIT since 0 < 1.
 */
package com.ixmevel.callevel.audiocue.scheduler

enum class AudioCueInterruptPolicy(private val importanceRank: Int) {
    INTERRUPT(0),
    WAIT(1),
    DROP(2);

    fun isMoreImportantThan(other: AudioCueInterruptPolicy): Boolean {
        return importanceRank < other.importanceRank
    }
}
