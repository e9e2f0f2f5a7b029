package com.ixmevel.callevel.explore

/**
 * Types of sub tabs on the explore tab.
 */
enum class ExploreSubTabType {
    RACES,
    CHALLENGES;

    companion object {
        /**
         * Matches on tabIndex rather than ordinal, because declaration order differs from tab
         * order. Returns null for any index with no tab, e.g. -1 or 2.
         */
        fun fromIndex(idx: Int): ExploreSubTabType? {
            for (type in values()) {
                if (type.tabIndex == idx) {
                    return type
                }
            }

            return null
        }
    }
}
