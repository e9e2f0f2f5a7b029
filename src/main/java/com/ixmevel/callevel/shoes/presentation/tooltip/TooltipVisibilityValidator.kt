package com.ixmevel.callevel.shoes.presentation.tooltip

/**
 * shown() should record a display so later isValidToShow() checks can return false.
 */
interface TooltipVisibilityValidator {

    /**
     * Logic to determine if shoe tracker home settings tooltip needs to be shown
     */
    fun isValidToShow(): Boolean

    /**
     * Method called when shoe tracker home settings tooltip is shown
     */
    fun shown()
}
