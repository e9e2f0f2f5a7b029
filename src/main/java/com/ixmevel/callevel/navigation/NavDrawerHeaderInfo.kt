package com.ixmevel.callevel.navigation

/**
 * Provides header info for the Nav Drawer
 */

data class NavDrawerHeaderInfo(
        val name: String,
        val avatarUrl: String?)
