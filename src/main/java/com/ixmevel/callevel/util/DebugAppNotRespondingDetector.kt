package com.ixmevel.callevel.util

import android.content.Context

/**
 * The developer tool that reports a blocked main thread. This build carries no such watchdog, so
 * the detector has nothing to start.
 */
class DebugAppNotRespondingDetector private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun newInstance(context: Context): DebugAppNotRespondingDetector = DebugAppNotRespondingDetector(context.applicationContext)
    }
}
