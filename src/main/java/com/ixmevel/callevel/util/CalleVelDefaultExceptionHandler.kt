package com.ixmevel.callevel.util

import android.content.Context
import com.ixmevel.callevel.logging.log.logE

/**
 * The app's uncaught exception handler. It logs the exception (to the crash logger and as an
 * error event) and then hands it to the handler that was installed before it, which ends the
 * process as the platform does. Without a previous handler the exception stops here.
 */
class CalleVelDefaultExceptionHandler(
    context: Context,
    private val previousHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    private val applicationContext: Context = context.applicationContext

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            logE(this, "Uncaught exception in thread ${thread.name} of ${applicationContext.packageName}", throwable)
        } finally {
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}
