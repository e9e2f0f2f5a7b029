package com.ixmevel.callevel

import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.functions.Consumer
import java.io.IOException

/**
 * RxJava's last stop for errors that no subscriber could take, mostly errors raised after a
 * stream was disposed. Network failures and interruptions of such streams are expected then and
 * only logged; every other error is a bug and goes to the app's uncaught exception handler.
 */
class RKRxGlobalErrorHandler(
    private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler
) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        val cause = if (error is UndeliverableException && error.cause != null) error.cause!! else error
        if (cause is IOException || cause is InterruptedException) {
            LogUtil.w(TAG, "Undeliverable error after disposal", cause)
            return
        }
        val thread = Thread.currentThread()
        uncaughtExceptionHandler.uncaughtException(thread, cause)
    }

    private companion object {
        const val TAG = "RKRxGlobalErrorHandler"
    }
}
