package com.ixmevel.callevel.training.adaptiveWorkout.onboarding

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.google.common.base.Optional
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse as FlowUserResponse

/**
 * The navigator that TrainingModule and the onboarding screens get from the response stored in
 * TrainingModule.userResponse. The question screens take the flow's own response, which starts
 * from the stored gender and race distance, as the Training tab builds it.
 */
class AdaptiveOnboardingNavigatorImpl private constructor(
    response: OnboardingUserResponse
) : AdaptiveOnboardingNavigator(
    FlowUserResponse(Optional.fromNullable(response.genderAnswerStr), response.raceDistanceAnswer)
) {

    /**
     * isChangePlan is taken for the callers that change a plan; the question screens ask the same
     * questions either way.
     */
    fun getInitialOnboardingIntent(context: Context, isChangePlan: Boolean): Intent =
        getInitialOnboardingIntent(context)

    companion object {
        @JvmStatic
        fun getInstance(response: OnboardingUserResponse): AdaptiveOnboardingNavigatorImpl =
            AdaptiveOnboardingNavigatorImpl(response)
    }
}
