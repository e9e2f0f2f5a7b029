/*
 * Defines a navigation view contract tied to drawer layout events.
 */
package com.ixmevel.callevel.navigation

import androidx.drawerlayout.widget.DrawerLayout

interface LeftNavContract {
    /**
     * Implementers get slide, open, close and state-change callbacks.
     */
    interface View : DrawerLayout.DrawerListener
}
