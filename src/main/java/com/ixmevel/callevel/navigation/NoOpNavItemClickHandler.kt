package com.ixmevel.callevel.navigation

import android.content.Context

/**
 * An implementation of #NavItemClickHandler that does nothing
 */
object NoOpNavItemClickHandler : NavItemClickHandler {

    /**
     * The click has no side effect and the context is never read.
     */
    override fun handleClick(context: Context) {
        // do nothing
    }
}
