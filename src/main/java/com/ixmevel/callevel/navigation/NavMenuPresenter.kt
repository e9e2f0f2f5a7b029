package com.ixmevel.callevel.navigation

/**
 * The main screen's navigation menu: which items it holds, which one is selected, and selecting
 * one ([NavMenuItemSelector]).
 */
interface NavMenuPresenter : NavMenuItemSelector {

    /**
     * The item shown when nothing else is asked for (the Start tab).
     */
    fun getDefaultNavItemInList(): NavItem

    /**
     * The item whose screen is shown, or null before the first selection.
     */
    fun getSelectedNavItemInList(): NavItem?
}
