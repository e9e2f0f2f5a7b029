package com.ixmevel.callevel.shoetracker.ui

import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats

/**
 * Every subclass carries both click handlers, so callers can wire them without checking which
 * state they hold.
 */
sealed class ShoesProgressState {
    abstract val onClickShoe: () -> Unit
    /**
     * NoShoesState defaults this to a no-op. The other states must always supply one.
     */
    abstract val onClickView: () -> Unit

    /**
     * There are only never shoes, archived shoes
     */
    class NoShoesState(
        override val onClickShoe: () -> Unit,
        override val onClickView: () -> Unit = {}
    ): ShoesProgressState()

    /**
     * There are active shoes and possibly retired shoes
     */
    data class ActiveShoeState(
        val shoe: Shoe,
        val tripStats: ShoeTripStats,
        val availableShoesCount: Int,
        override val onClickShoe: () -> Unit,
        override val onClickView: () -> Unit
    ) : ShoesProgressState()

    /**
     * There are retired shoes and no active shoes
     */
    data class RetiredShoesState(
        val numRetiredShoes: Int,
        override val onClickShoe: () -> Unit,
        override val onClickView: () -> Unit
    ) : ShoesProgressState()
}
