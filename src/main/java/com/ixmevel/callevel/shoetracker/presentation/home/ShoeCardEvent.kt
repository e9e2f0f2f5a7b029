/*
 * Events a shoe card can raise: FocusedShoe and SelectedShoe carry a Shoe, and NewShoe carries
 * nothing.
 */
package com.ixmevel.callevel.shoetracker.presentation.home

import com.ixmevel.callevel.shoes.Shoe

sealed class ShoeCardEvent {

    data class FocusedShoe(
        val shoe: Shoe
    ) : ShoeCardEvent()

    data class SelectedShoe(
        val shoe: Shoe
    ) : ShoeCardEvent()

    object NewShoe : ShoeCardEvent()

}
