/*
 * Two stats pages; fromInt maps 0 to PAGE_ONE and anything else to PAGE_TWO.
 */
package com.ixmevel.callevel.profile.stats

enum class PageNumber(val num: Int) {
    PAGE_ONE(1),
    PAGE_TWO(2);

    companion object {
        fun fromInt(index: Int): PageNumber = if (index == 0) PAGE_ONE else PAGE_TWO
    }
}
