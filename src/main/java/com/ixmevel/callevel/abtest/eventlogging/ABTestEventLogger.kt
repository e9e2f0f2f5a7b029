package com.ixmevel.callevel.abtest.eventlogging

/**
 * Records which treatment of an experiment the user was assigned, and when the user met it.
 */
interface ABTestEventLogger {
    fun logAssignment(experiment: String, treatment: String)

    fun logExposure(experiment: String, treatment: String)
}
