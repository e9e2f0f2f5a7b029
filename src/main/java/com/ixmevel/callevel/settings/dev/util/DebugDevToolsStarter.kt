/*
 * Bundles an app-not-responding detector and a memory-leak detector, each built from the given
 * Context through its own newInstance.
 */
package com.ixmevel.callevel.settings.dev.util

import android.content.Context
import com.ixmevel.callevel.util.DebugAppNotRespondingDetector
import com.ixmevel.callevel.util.DebugMemoryLeakDetector

/**
 * The private constructor makes newInstance the only way to get an instance, so both detectors are
 * always created together from one Context.
 */
internal class DebugDevToolsStarter private constructor(
    private val appNotRespondingDetector: DebugAppNotRespondingDetector,
    private val memoryLeakDetector: DebugMemoryLeakDetector,
) {
    fun run() {
    }

    companion object {
        /**
         * Returns an instance of [DebugDevToolsStarter].
         */
        @JvmStatic
        fun newInstance(context: Context): DebugDevToolsStarter =
            DebugDevToolsStarter(
                appNotRespondingDetector = DebugAppNotRespondingDetector.newInstance(context),
                memoryLeakDetector = DebugMemoryLeakDetector.newInstance(context),
            )
    }
}
