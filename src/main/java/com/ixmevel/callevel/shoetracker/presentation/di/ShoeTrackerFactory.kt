package com.ixmevel.callevel.shoetracker.presentation.di

import android.content.Context
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider

/**
 * The shoe tracker screens' entry to the shared shoe data stack (one per process, bound to the
 * application context).
 */
object ShoeTrackerFactory {
    @JvmStatic
    fun create(context: Context): ShoeTrackerDependenciesProvider =
        ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext)
}
