/*
 * Holds one user's onboarding answers, each paired with a flag that records whether that answer
 * changed. The class implements Android Parcelable so the answers can be passed between
 * components. writeToParcel writes the fields in a fixed order and Creator reads them back in that
 * same order. Enums travel as their constant names and are restored with valueOf. Each nullable
 * value is preceded by an int flag, where 0 means absent and 1 means the value follows.
 */
package com.ixmevel.callevel.training.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.data.Gender
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer

/**
 * As a data class, copy() is shallow, so a copy shares the same whichDaysToRunAnswer list instance
 * with the original.
 */
data class OnboardingUserResponse (
    val genderAnswerStr: String? = null,
    var raceDistanceAnswer: AdaptiveTrainingRaceDistanceAnswer? = null,
    var raceTypeChanged: Boolean = false,
    var raceDate: String? = null,
    var raceDateChanged: Boolean = false,
    var runsPerWeekAnswer: RunsPerWeekAnswer? = null,
    var workoutsPerWeekChanged: Boolean = false,
    var weeklyMileage: Double = 0.0,
    var raceGoalTime: Long? = null,
    var targetFinishTimeChanged: Boolean = false,
    var whichDaysToRunAnswer: MutableList<WhichDaysToRunAnswer> = mutableListOf(),
    var workoutDaysChanged: Boolean = false
) : Parcelable {
        /**
         * Ignores genderAnswerStr and reads the "gender" key from the given settings, so the
         * result depends only on those settings.
         */
        fun getGenderAnswer(userSettings: UserSettings) : Gender? {
                return Gender.getGenderFromPreference(userSettings.getString("gender"))
        }

        /**
         * Returns 0 when no runs-per-week answer has been set, otherwise the answer's value.
         */
        fun getNumberOfRunsPerWeek() : Int {
                return if (runsPerWeekAnswer != null) {
                        runsPerWeekAnswer!!.value
                } else {
                        0
                }
        }

        /**
         * Replaces the list contents in place instead of assigning a new list, so any other holder
         * of this list reference also sees the new days. For example, indices [0, 2] leave exactly
         * two entries, fromValue(0) then fromValue(2), whatever the list held before.
         */
        fun setWhichDaysToRunAnswerIndices(whichDaysToRunAnswerIndices : List<Int>) {
                whichDaysToRunAnswer.clear()
                val newAnswers = whichDaysToRunAnswerIndices.map {
                        WhichDaysToRunAnswer.fromValue(it)
                }
                whichDaysToRunAnswer.addAll(newAnswers)
        }

        /**
         * Keeps the list order, so the strings line up with the order of the stored answers.
         */
        fun getRunDaysAsStrings() : List<String> {
                return whichDaysToRunAnswer.map { it.serverName }
        }

        /**
         * Any change to this write order must be mirrored in Creator.createFromParcel, or later
         * fields will be read from the wrong positions. Booleans are written as 1 or 0 ints.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(genderAnswerStr)
                if(raceDistanceAnswer == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeString(raceDistanceAnswer!!.name)
                }
                parcel.writeInt(if(raceTypeChanged) 1 else 0)
                parcel.writeString(raceDate)
                parcel.writeInt(if(raceDateChanged) 1 else 0)
                if(runsPerWeekAnswer == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeString(runsPerWeekAnswer!!.name)
                }
                parcel.writeInt(if(workoutsPerWeekChanged) 1 else 0)
                parcel.writeDouble(weeklyMileage)
                if(raceGoalTime == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeLong(raceGoalTime!!)
                }
                parcel.writeInt(if(targetFinishTimeChanged) 1 else 0)
                // Writes the count before the names so the reader knows how many strings follow;
                // two chosen days produce 2 and then two names.
                parcel.writeInt(whichDaysToRunAnswer.size)
                for(whichDaysToRunAnswer in whichDaysToRunAnswer) {
                        parcel.writeString(whichDaysToRunAnswer.name)
                }
                parcel.writeInt(if(workoutDaysChanged) 1 else 0)
        }

        /**
         * Returns 0 because no field holds a file descriptor or other special contents.
         */
        override fun describeContents(): Int {
                return 0
        }

        // Reads the fields in the order writeToParcel wrote them; nullable values are preceded by a presence flag.
        class Creator : Parcelable.Creator<OnboardingUserResponse> {
                /**
                 * Kotlin evaluates constructor arguments left to right, which makes the reads
                 * happen in the same sequence as the writes.
                 */
                override fun createFromParcel(parcel: Parcel): OnboardingUserResponse {
                        return OnboardingUserResponse(
                                parcel.readString(),
                                if(parcel.readInt() != 0) AdaptiveTrainingRaceDistanceAnswer.valueOf(parcel.readString()!!) else null,
                                parcel.readInt() != 0,
                                parcel.readString(),
                                parcel.readInt() != 0,
                                if(parcel.readInt() != 0) RunsPerWeekAnswer.valueOf(parcel.readString()!!) else null,
                                parcel.readInt() != 0,
                                parcel.readDouble(),
                                if(parcel.readInt() != 0) parcel.readLong() else null,
                                parcel.readInt() != 0,
                                mutableListOf<WhichDaysToRunAnswer>().apply {
                                        // The size must be read before the loop, because the day
                                        // names follow it directly in the parcel.
                                        val whichDaysToRunAnswersSize = parcel.readInt()
                                        for(i in 0 until whichDaysToRunAnswersSize) {
                                                add(WhichDaysToRunAnswer.valueOf(parcel.readString()!!))
                                        }
                                },
                                parcel.readInt() != 0
                        )
                }

                /**
                 * Supplies an empty array of the requested size, with every slot null.
                 */
                override fun newArray(size: Int): Array<OnboardingUserResponse?> {
                        return arrayOfNulls(size)
                }
        }

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<OnboardingUserResponse> = Creator()
        }
}
