package com.ixmevel.callevel.coaching

import android.app.Application
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.google.gson.JsonArray
import io.reactivex.Single

/**
 * What the app's start (BaseCalleVelApplication.onCreate) sets up before a training screen opens,
 * through the same ModuleFactory calls, in the same order: logging (its crash log and event upload
 * go nowhere here), core, UI, trips, training and guided workouts.
 */
object TrainingScreensSetup {
    private val quietCrashLog = object : CrashLogger {
        override fun setString(key: String, value: String) = Unit
        override fun setUserIdentifier(identifier: String) = Unit
        override fun logException(t: Throwable) = Unit
        override fun log(message: String) = Unit
        override fun log(priority: Int, tag: String, message: String) = Unit
    }

    fun init(app: Application) {
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function { _: Single<JsonArray> -> Single.just<Any>(Any()) }, quietCrashLog)
        ModuleFactory.initializeCoreModule(app, quietCrashLog)
        ModuleFactory.initializeUiModule(app)
        ModuleFactory.initializeTripsModule(app)
        ModuleFactory.initializeTrainingModule(app)
        ModuleFactory.initializeGuidedWorkoutsModule(app)
    }
}
