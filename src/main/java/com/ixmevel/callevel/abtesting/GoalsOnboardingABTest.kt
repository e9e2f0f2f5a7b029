/*
 * Uses a remote boolean to decide whether a user is prompted to create a goal, and logs
 * assignment, exposure and conversion for the GoalsOnboarding experiment. Only accounts created
 * while isEnglish is true join the experiment, and they are logged as assigned at that moment.
 */
package com.ixmevel.callevel.abtesting

import com.ixmevel.callevel.NewAccountCreated
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import rx.Observable

class GoalsOnboardingABTest (
    private val eventLogger: ABTestEventLogger,
    newAccountCreatedEvent: Observable<NewAccountCreated>,
    private val remoteValueProvider: RemoteValueProvider,
    val isEnglish: Boolean
) {
    var inExperiment: Boolean = false
    private val remoteValueKey = "SetGoalOnboarding"

    val experiment = "GoalsOnboarding"

    // Evaluated once at construction; remoteValueKey must be set before this.
    val inTestGroup: Boolean = variant != "Control"

    init {
        newAccountCreatedEvent.subscribe {
            inExperiment = isEnglish
            if (inExperiment) assigned()
        }
    }

    fun assigned() {
        eventLogger.logAssignment(experiment,variant)
    }
    fun converted() {
        eventLogger.logConversion(experiment,"Goal created")
    }

    fun exposed() {
        eventLogger.logExposure(experiment,variant)
    }

    /**
     * Read from the remote provider on every access, so each log call reports the current remote
     * value, not the one inTestGroup captured.
     */
    val variant: String
        get() = if (remoteValueProvider.getBoolean(remoteValueKey)) "Prompted to create goal" else "Control"


}
