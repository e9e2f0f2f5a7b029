package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.logging.log.LogUtil

/* synthetic */ internal object GuidedWorkoutsEnrolledViewModelInit2 : Function1<Throwable, Unit> {

    /**
     * Handles view event subscription errors by logging a message with the error's stack trace
     * under the view model's tag.
     */
    override fun invoke(error: Throwable) {
        LogUtil.e(GuidedWorkoutsEnrolledViewModel.tagLog, "Error in view event subscription\n${error.stackTraceToString()}")
    }

}
