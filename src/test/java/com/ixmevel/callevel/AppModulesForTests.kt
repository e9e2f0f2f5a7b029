package com.ixmevel.callevel

import android.app.Application
import com.google.gson.JsonArray
import androidx.work.Configuration
import androidx.work.WorkManager
import com.ixmevel.callevel.logging.log.CrashLogger
import io.reactivex.Single
import java.util.function.Function

/**
 * Sets up, for a test on a plain Application, the modules that the app's start sets up before its
 * screens run (CalleVelApplication calls the same ModuleFactory methods): logging, with a crash
 * logger that keeps nothing (there is no crash service here) and events that go nowhere.
 */
object AppModulesForTests {
    @JvmStatic
    fun startLogging(app: Application) {
        ModuleFactory.initializeLoggingModule(app, Function<Single<JsonArray>, Single<Any>> { Single.just(Any()) }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    /**
     * The app's WorkManager, which its start sets up with the default configuration; once per test
     * process (WorkManager keeps one instance).
     */
    @JvmStatic
    fun startWorkManager(app: Application) {
        try {
            WorkManager.initialize(app, Configuration.Builder().build())
        } catch (alreadyStarted: IllegalStateException) {
        }
    }
}
