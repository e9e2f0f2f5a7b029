/*
 * Pairs a shoe with its trip statistics so they travel together.
 */
package com.ixmevel.callevel.shoes.domain.model

import com.ixmevel.callevel.shoes.Shoe

data class ShoeInfoWrapper(
    val shoe: Shoe,
    val shoeTripStats: ShoeTripStats
)
