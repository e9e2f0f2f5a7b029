package com.ixmevel.callevel.shoes.presentation.tooltip

/**
 * Callers only signal view or press; implementations choose the event names.
 */
interface TooltipEventLogger {

    /**
     * Logs event of the view.
     */
    fun logView()

    /**
     * Logs event of the press.
     */
    fun logPressed()
}
