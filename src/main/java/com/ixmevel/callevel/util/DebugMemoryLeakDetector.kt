package com.ixmevel.callevel.util

import android.content.Context

/**
 * The developer tool that watches for leaked objects. This build carries no leak-detection
 * library, so the detector has nothing to start.
 */
class DebugMemoryLeakDetector private constructor(private val context: Context) {
    private val preferences = context.getSharedPreferences("debug_memory_leak_detector", Context.MODE_PRIVATE)

    /** Whether the developer turned leak detection on (kept across starts). */
    val shouldEnable: Boolean
        get() = preferences.getBoolean("enabled", false)

    fun updateState(enabled: Boolean) {
        preferences.edit().putBoolean("enabled", enabled).apply()
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context): DebugMemoryLeakDetector = DebugMemoryLeakDetector(context.applicationContext)
    }
}
