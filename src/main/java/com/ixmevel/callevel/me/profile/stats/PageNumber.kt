/*
 * Two stats pages numbered from 1; fromInt maps index 0 to the first page and any other index to
 * the second.
 */
package com.ixmevel.callevel.me.profile.stats

enum class PageNumber(val num: Int) {
    PAGE_ONE(1), PAGE_TWO(2);

    companion object {
        fun fromInt(index: Int): PageNumber {
            return if (index == 0) PAGE_ONE else PAGE_TWO
        }
    }
}
