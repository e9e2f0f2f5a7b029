package com.ixmevel.callevel.trips

import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.Shoe

/**
 * What the shoe cell of the save screen shows: whether the user has shoes at all, and the
 * selected shoe with its trip stats (both null when none is selected or loading failed).
 */
data class ShoeCellResult(
    val hasShoes: Boolean,
    val shoe: Shoe?,
    val shoeTripStats: ShoeTripStats?
)
