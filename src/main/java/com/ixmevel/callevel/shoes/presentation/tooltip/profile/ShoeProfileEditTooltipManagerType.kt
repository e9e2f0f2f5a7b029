/*
 * Contract for per-shoe tooltip visibility checks and press reporting.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.profile

import io.reactivex.Single

interface ShoeProfileEditTooltipManagerType {
    fun shouldShow(shoeId: String): Single<Boolean>
    fun tooltipPressed()
}
