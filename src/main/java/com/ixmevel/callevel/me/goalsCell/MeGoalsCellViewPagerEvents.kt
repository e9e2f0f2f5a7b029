/*
 * Events from the goals cell pager; a tap carries the page index.
 */
package com.ixmevel.callevel.me.goalsCell

sealed class MeGoalsCellViewPagerEvents {

    data class CellTapped(val pageNumber: Int): MeGoalsCellViewPagerEvents()
}
