package com.ixmevel.callevel.coaching

import android.app.Application
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.trips.training.IntervalApplicationContextHolder
import com.google.gson.JsonArray
import io.reactivex.Single

/**
 * What the app's start (BaseCalleVelApplication.onCreate) sets up before a training screen opens,
 * through the same ModuleFactory calls, in the same order: logging (its crash log goes to the test's
 * output, its event upload nowhere), core, UI, trips, training and guided workouts, then the
 * interval model's application context.
 */
object TrainingScreensSetup {
    private val quietCrashLog = object : CrashLogger {
        override fun setString(key: String, value: String) = Unit
        override fun setUserIdentifier(identifier: String) = Unit
        override fun logException(t: Throwable) = Unit
        override fun log(message: String) = Unit
        // Warnings and errors of the app's log go to the test's output.
        override fun log(priority: Int, tag: String, message: String) = println("$tag: $message")
    }

    fun init(app: Application) {
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function { _: Single<JsonArray> -> Single.just<Any>(Any()) }, quietCrashLog)
        ModuleFactory.initializeCoreModule(app, quietCrashLog)
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeTrainingModule(app)
        ModuleFactory.initializeGuidedWorkoutsModule(app)
        // Then, as CalleVelApplication does, the interval model gets the application context
        // (intervals read their audio cue settings through it).
        IntervalApplicationContextHolder.onApplicationInitialized(app)
    }
}
