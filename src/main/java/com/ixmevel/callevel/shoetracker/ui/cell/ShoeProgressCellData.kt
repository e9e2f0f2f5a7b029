/*
 * Describes the two states the shoe cell can show: no shoe, or one shoe with its trip stats.
 */
package com.ixmevel.callevel.shoetracker.ui.cell

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

sealed class ShoeProgressCellData {
    data class Progress(
        val shoe: Shoe,
        val trips: ShoeTripStats
    ) : ShoeProgressCellData()

    object Empty : ShoeProgressCellData()
}
