/*
 * Hands out a StreaksProvider built by StreaksProvider.newInstance from a Context.
 */
package com.ixmevel.callevel.streaks.repository

import android.content.Context

object StreaksFactory {
    fun getProvider(context: Context): StreaksProvider {
        return StreaksProvider.newInstance(context)
    }
}
