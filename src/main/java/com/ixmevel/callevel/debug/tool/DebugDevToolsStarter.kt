/*
 * Bundles an app-not-responding detector and a memory leak detector, both built from one Context
 * by the companion factory.
 */
package com.ixmevel.callevel.debug.tool

import android.content.Context
import com.ixmevel.callevel.util.DebugAppNotRespondingDetector
import com.ixmevel.callevel.util.DebugMemoryLeakDetector

/**
 * The private constructor leaves newInstance as the only way to create an instance from outside
 * the class.
 */
class DebugDevToolsStarter private constructor(
    private val appNotRespondingDetector: DebugAppNotRespondingDetector,
    private val memoryLeakDetector: DebugMemoryLeakDetector
) {
    companion object {
        @JvmStatic
        fun newInstance(
            context: Context
        ) = DebugDevToolsStarter(
            appNotRespondingDetector = DebugAppNotRespondingDetector.newInstance(context),
            memoryLeakDetector = DebugMemoryLeakDetector.newInstance(context)
        )
    }

    fun run() {}
}
