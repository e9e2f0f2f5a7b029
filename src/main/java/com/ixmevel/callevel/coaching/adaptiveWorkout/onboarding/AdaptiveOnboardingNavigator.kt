/*
 * Carries the user's onboarding responses from one onboarding screen to the next and chooses the
 * first screen to open. It is Parcelable so it can travel inside an Intent. Only userResponse is
 * written, and CREATOR reads it back to rebuild a navigator. getInitialOnboardingIntent logs a
 * page-viewed event. It then opens the race distance question, or skips to the question after it
 * when a distance is already answered.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.activties.AdaptiveOnboardingMultiChoiceActivity
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.interfaces.AdaptiveOnboardingMultiChoiceQuestion
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

open class AdaptiveOnboardingNavigator(
    val userResponse: OnboardingUserResponse
) : Parcelable {

    fun getInitialOnboardingIntent(context: Context): Intent {
        val properties: EventNameAndProperties =
            ViewEventNameAndProperties.RacePlanOnboardingPageViewed(userResponse.raceDistanceAnswer?.analyticsName)
        EventLoggerFactory.getEventLogger().logEventExternal(properties.name, properties.properties)
        // With no distance answered, the race distance screen opens. With a distance already set,
        // that screen is skipped and RACE_DISTANCE supplies the intent for the next question.
        return if (userResponse.raceDistanceAnswer == null) {
            AdaptiveOnboardingMultiChoiceActivity.getIntent(context, this, AdaptiveOnboardingMultiChoiceQuestion.RACE_DISTANCE)
        } else {
            AdaptiveOnboardingMultiChoiceQuestion.RACE_DISTANCE.getNextQuestionIntent(context, this)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userResponse, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdaptiveOnboardingNavigator> {
        override fun createFromParcel(parcel: Parcel): AdaptiveOnboardingNavigator {
            return AdaptiveOnboardingNavigator(
                parcel.readParcelable<OnboardingUserResponse>(AdaptiveOnboardingNavigator::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<AdaptiveOnboardingNavigator?> {
            return arrayOfNulls(size)
        }
    }
}
