package com.ixmevel.callevel.navigation

import android.content.Context
import androidx.annotation.DrawableRes

interface NavItemDrawableResProvider {
    @DrawableRes
    fun getResource(context: Context): Int
}
