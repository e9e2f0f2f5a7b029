package com.ixmevel.callevel.shoes.presentation.tooltip.home

import io.reactivex.Single

/**
 * Screens depending on this type can be given any implementation, such as a fake.
 */
interface ShoeTrackerHomeSettingsTooltipManagerType {

    /**
     * Handle logic to determine if shoe tracker home settings tooltip needs to be shown
     */
    fun shouldShow(): Single<Boolean>

    /**
     * Method called when the tooltip is pressed
     */
    fun tooltipPressed()
}
