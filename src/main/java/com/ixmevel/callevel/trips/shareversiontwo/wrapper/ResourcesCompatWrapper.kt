package com.ixmevel.callevel.trips.shareversiontwo.wrapper

import android.content.Context
import android.graphics.Typeface

import androidx.core.content.res.ResourcesCompat

/**
 * This is a wrapper for the ResourcesCompat class.
 */
open class ResourcesCompatWrapper {
    /**
     * This method calls ResourcesCompat.getFont, which loads a font resource.
     *
     * @param context - The context that should be used to load the font
     * @param resId - The resource identifier
     * @return The Typeface associated with the ID
     */
    open fun getFont(context: Context, resId: Int): Typeface? {
        // Open so a subclass can replace this lookup. The nullable Typeface is passed through
        // unchanged, so callers must handle null.
        return ResourcesCompat.getFont(context, resId)
    }
}
