package com.ixmevel.callevel.services.livetrip

import java.util.Date

/**
 * This interface is a wrapper for the static method CalleVelApplication.getAppLaunchTime().
 */
interface AppLaunchTimeProvider {
    /**
     * Lets callers take a fixed launch time instead of reading the static value directly.
     */
    fun getAppLaunchTime(): Date
}
