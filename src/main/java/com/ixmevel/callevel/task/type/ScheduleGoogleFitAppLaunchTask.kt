/*
 * An app launch task that, once its Completable is subscribed, sends an explicit broadcast to
 * NutritionBroadcastReceiver through the application context. It requires authentication and uses
 * its class's simple name as its identifier.
 */
package com.ixmevel.callevel.task.type

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.fit.NutritionBroadcastReceiver

import io.reactivex.Completable

class ScheduleGoogleFitAppLaunchTask(private val applicationContext: Context) : AppLaunchTask {
    override val requiresAuth = true
    override val identifier: String
        get() = ScheduleGoogleFitAppLaunchTask::class.java.simpleName

    override fun run(): Completable {
        // fromAction sends the broadcast on each subscription, not when run() is called.
        return Completable.fromAction {
            val intent = Intent("com.ixmevel.callevel.fit.nutritionBroadcast")
            // setClass makes the intent explicit, so it is delivered straight to
            // NutritionBroadcastReceiver.
            intent.setClass(applicationContext, NutritionBroadcastReceiver::class.java)
            applicationContext.sendBroadcast(intent)
        }
    }

    companion object {
        fun newInstance(applicationContext: Context): ScheduleGoogleFitAppLaunchTask = ScheduleGoogleFitAppLaunchTask(applicationContext)
    }
}
