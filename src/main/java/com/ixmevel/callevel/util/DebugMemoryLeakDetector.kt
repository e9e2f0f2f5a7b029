package com.ixmevel.callevel.util

import android.content.Context

/**
 * The developer tool that watches for leaked objects. This build carries no leak-detection
 * library, so the detector has nothing to start.
 */
class DebugMemoryLeakDetector private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun newInstance(context: Context): DebugMemoryLeakDetector = DebugMemoryLeakDetector(context.applicationContext)
    }
}
