package com.ixmevel.callevel.trips.training

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * Holds the application context so that the Interval deserializer can reach it.
 */
@SuppressLint("StaticFieldLeak") // Application context is global by nature
internal object IntervalApplicationContextHolder {
    /**
     * Reading this before onApplicationInitialized has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context
        internal set

    @JvmStatic
    fun onApplicationInitialized(application: Application) {
        // Only the application-wide context is kept, so no activity is retained by this static
        // holder.
        applicationContext = application.applicationContext
    }
}
