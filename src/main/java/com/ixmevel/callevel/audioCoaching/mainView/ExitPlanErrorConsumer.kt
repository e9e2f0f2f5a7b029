/*
 * Logs a failed plan exit with the plan's UUID; when this runs, the view model emits no PlanExited
 * event.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.functions.Consumer

internal class ExitPlanErrorConsumer(private val planUuid: String) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LogUtil.e("AudioCoachingSettingsViewModel", "Error exiting plan $planUuid", e)
    }
}
