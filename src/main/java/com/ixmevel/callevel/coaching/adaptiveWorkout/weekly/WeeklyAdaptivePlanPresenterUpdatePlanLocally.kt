/*
 * Maps a plan response to a Single through the presenter's database manager, writing to the
 * database only when the result code is zero.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Replaces all local adaptive workout data with the plan from a successful response
 * and emits that plan.
 */
internal class WeeklyAdaptivePlanPresenterUpdatePlanLocally(val presenter: WeeklyAdaptivePlanPresenter) :
    (AdaptivePlanWebResponse) -> Single<AdaptivePlan> {

    override fun invoke(planResponse: AdaptivePlanWebResponse): Single<AdaptivePlan> {
        // Zero is the only accepted code; any other value, positive or negative, leaves the
        // database untouched.
        if (planResponse.resultCode == 0) {
            val completable: Completable = presenter.databaseManager.deleteAllLocalAdaptiveWorkoutData()
                .andThen(presenter.databaseManager.saveAdaptivePlan(planResponse.plan))
            // The plan is emitted only after the delete and then the save both complete; if either
            // fails, the Single errors instead.
            return completable.andThen(Single.fromCallable(planResponse::plan))
        }
        // The message carries the response's string form, so the failing code can be seen
        // downstream.
        return Single.error(Exception("Received non-success result code in response: " + planResponse))
    }
}
