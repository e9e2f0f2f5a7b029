package com.ixmevel.callevel.navigation

import android.content.Context

/**
 * An implementation of #NavItemDrawableResProvider where the icon is the same every time the
 * menu is opened.
 *
 * @param staticRes the static resource id
 */
class StaticDrawableResItem(private val staticRes: Int) : NavItemDrawableResProvider {

    /**
     * The context is ignored, so every call returns the same resource id.
     */
    override fun getResource(context: Context): Int {
        return staticRes
    }
}
