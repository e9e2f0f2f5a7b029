/*
 * Lists the two sub-tabs. fromIndex(1) returns RACES, and an index with no match returns null.
 */
package com.ixmevel.callevel.challengestab

enum class ChallengesSubTabType {
    RACES,
    CHALLENGES;

    companion object {
        fun fromIndex(idx: Int): ChallengesSubTabType? =
            entries.find { it.tabIndex == idx }
    }
}
