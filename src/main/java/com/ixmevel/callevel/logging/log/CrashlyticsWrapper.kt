/*
 * Forwards log messages, exceptions, custom keys and a user id to Firebase Crashlytics; the
 * prioritized log call also echoes the message to Android logcat.
 */
package com.ixmevel.callevel.logging.log

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsWrapper : CrashLogger {
    override fun log(priority: Int, tag: String, msg: String) {
        FirebaseCrashlytics.getInstance().log(msg)
        // Maps the priority to the matching logcat level; ASSERT uses wtf and unrecognized values
        // fall back to debug.
        when(priority) {
            Log.VERBOSE -> Log.v(tag, msg)
            Log.DEBUG -> Log.d(tag, msg)
            Log.INFO -> Log.i(tag, msg)
            Log.WARN -> Log.w(tag, msg)
            Log.ERROR -> Log.e(tag, msg)
            Log.ASSERT -> Log.wtf(tag, msg)
            else -> Log.d(tag, msg)
        }
    }

    /**
     * Goes to Crashlytics only, not logcat.
     */
    override fun log(msg: String) {
        FirebaseCrashlytics.getInstance().log(msg)
    }

    override fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    override fun setString(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    override fun setUserIdentifier(identifier: String) {
        FirebaseCrashlytics.getInstance().setUserId(identifier)
    }
}
