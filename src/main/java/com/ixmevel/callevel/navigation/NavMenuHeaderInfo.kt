/*
 * Holds the drawer header's display name and an avatar URL that may be null.
 */
package com.ixmevel.callevel.navigation

data class NavMenuHeaderInfo(val name: String, val avatarUrl: String?)
