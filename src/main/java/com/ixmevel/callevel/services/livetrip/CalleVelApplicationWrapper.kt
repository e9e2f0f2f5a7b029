/*
 * Supplies the application launch time through AppLaunchTimeProvider; the time is read once at
 * construction unless a value is passed in.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.CalleVelApplication

import java.util.Date

internal class CalleVelApplicationWrapper(private val appLaunchTime: Date = CalleVelApplication.getAppLaunchTime()) :
    AppLaunchTimeProvider {
    override fun getAppLaunchTime(): Date {
        return appLaunchTime
    }
}
