/*
 * Models each answer the onboarding questionnaire can produce as a subclass of one open Parcelable
 * base, so answers can travel between Android components inside a Parcel. Each data subclass pairs
 * its own writeToParcel with a CREATOR that reads the same fields back in the same order.
 * Single-choice answers are stored by enum constant name, multi-choice answers as a count followed
 * by that many names, and the paywall flag as an int. The singleton answers keep the base
 * writeToParcel, which writes one int, and their creators read and drop that int before returning
 * the shared instance.
 */
package com.ixmevel.callevel.onboarding.questionnaire

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.onboarding.model.OnboardingQuestionnairePurposeActivityType
import com.ixmevel.callevel.onboarding.questionnaire.frequency.OnboardingQuestionnaireRunningFrequency
import com.ixmevel.callevel.onboarding.questionnaire.goal.OnboardingQuestionnaireRunningGoal
import com.ixmevel.callevel.onboarding.questionnaire.habit.OnboardingQuestionnaireRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.motivation.OnboardingQuestionnaireFitnessMotivation
import com.ixmevel.callevel.onboarding.questionnaire.pastHabit.OnboardingQuestionnairePastRunningHabit
import com.ixmevel.callevel.onboarding.questionnaire.wanthelp.OnboardingQuestionnaireWantHelp

/**
 * A questionnaire entry.
 */
open class OnboardingQuestionnaireAnswer : Parcelable {
    /**
     * Multi-choice answer whose parcel layout is the list size as an int, followed by one enum
     * name string per entry, in list order.
     */
    data class Purpose(val purposes: List<OnboardingQuestionnairePurposeActivityType>) :
        OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Purpose> {
                override fun createFromParcel(parcel: Parcel) =
                    Purpose(ArrayList<OnboardingQuestionnairePurposeActivityType>()
                        .apply {
                            // The count written first bounds the loop: for a list of two purposes
                            // it reads 2, then reads two names at i = 0 and 1. A count of zero
                            // gives an empty list.
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                // valueOf throws IllegalArgumentException if a name matches no
                                // constant, and the !! throws if the string read is null. Renaming
                                // an enum constant therefore breaks reading parcels that were
                                // written before the rename.
                                add(OnboardingQuestionnairePurposeActivityType
                                    .valueOf(parcel.readString()!!))
                            }
                        }
                    )

                // Required by Parcelable.Creator for typed arrays, and every slot starts as null.
                override fun newArray(size: Int) = arrayOfNulls<Purpose>(size)
            }
        }

        /**
         * Must write exactly what createFromParcel reads, in the same order: size first, then the
         * names.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(purposes.size)
            purposes.forEach {
                parcel.writeString(it.name)
            }
        }
    }

    /**
     * Single-choice answer stored as the enum constant's name string alone, with no count or tag
     * in front of it.
     */
    data class RunningFrequency(val runningFrequency: OnboardingQuestionnaireRunningFrequency) :
        OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RunningFrequency> {
                override fun createFromParcel(parcel: Parcel) =
                    RunningFrequency(
                        OnboardingQuestionnaireRunningFrequency.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int) = arrayOfNulls<RunningFrequency>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(runningFrequency.name)
        }
    }

    /**
     * Uses the same one-string layout as RunningFrequency, so its read and write must stay
     * symmetric in the same way.
     */
    data class RunningHabit(val runningHabit: OnboardingQuestionnaireRunningHabit) :
        OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RunningHabit> {
                override fun createFromParcel(parcel: Parcel) =
                    RunningHabit(OnboardingQuestionnaireRunningHabit.valueOf(parcel.readString()!!))

                override fun newArray(size: Int) = arrayOfNulls<RunningHabit>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(runningHabit.name)
        }
    }

    /**
     * Single-choice answer stored as one name string, so it is read back through valueOf with the
     * same failure cases as Purpose.
     */
    data class PastRunningHabit(
        val pastRunningHabit: OnboardingQuestionnairePastRunningHabit
    ) : OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PastRunningHabit> {
                override fun createFromParcel(parcel: Parcel) =
                    PastRunningHabit(
                        OnboardingQuestionnairePastRunningHabit.valueOf(parcel.readString()!!)
                    )

                override fun newArray(size: Int) = arrayOfNulls<PastRunningHabit>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pastRunningHabit.name)
        }
    }

    /**
     * Uses the same size-then-names layout as Purpose, so an empty list parcels as a lone 0.
     */
    data class FitnessMotivation(
        val fitnessMotivations: List<OnboardingQuestionnaireFitnessMotivation>
    ) : OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<FitnessMotivation> {
                override fun createFromParcel(parcel: Parcel) =
                    FitnessMotivation(ArrayList<OnboardingQuestionnaireFitnessMotivation>()
                        .apply {
                            val size = parcel.readInt()
                            for (i in 0 until size) {
                                add(OnboardingQuestionnaireFitnessMotivation
                                    .valueOf(parcel.readString()!!))
                            }
                        }
                    )

                override fun newArray(size: Int) = arrayOfNulls<FitnessMotivation>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(fitnessMotivations.size)
            fitnessMotivations.forEach { parcel.writeString(it.name) }
        }
    }

    /**
     * Uses the same size-then-names layout as Purpose and FitnessMotivation, with goals kept in
     * their original order.
     */
    data class RunningGoal(val goals: List<OnboardingQuestionnaireRunningGoal>) :
        OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RunningGoal> {
                override fun createFromParcel(parcel: Parcel) =
                    RunningGoal(ArrayList<OnboardingQuestionnaireRunningGoal>().apply {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(OnboardingQuestionnaireRunningGoal.valueOf(parcel.readString()!!))
                        }
                    })

                override fun newArray(size: Int) = arrayOfNulls<RunningGoal>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(goals.size)
            goals.forEach { parcel.writeString(it.name) }
        }
    }

    /**
     * Single-choice answer stored as one name string.
     */
    data class WantHelp(val wantHelp: OnboardingQuestionnaireWantHelp) : OnboardingQuestionnaireAnswer() {
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<WantHelp> {
                override fun createFromParcel(parcel: Parcel) =
                    WantHelp(OnboardingQuestionnaireWantHelp.valueOf(parcel.readString()!!))

                override fun newArray(size: Int) = arrayOfNulls<WantHelp>(size)
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(wantHelp.name)
        }
    }

    /**
     * The user joined the MF5K plan on its question.
     */
    object Mf5kJoin : OnboardingQuestionnaireAnswer() {
        /**
         * Returning the object itself rather than a new instance keeps its identity, so == or when
         * checks on Mf5kJoin still match after a round trip.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Mf5kJoin> {
            override fun createFromParcel(parcel: Parcel): Mf5kJoin {
                // Consumes the int written by the inherited base writeToParcel, as Completed does.
                parcel.readInt()
                return Mf5kJoin
            }
            override fun newArray(size: Int) = arrayOfNulls<Mf5kJoin>(size)
        }
    }

    /**
     * Marker answer with no payload. Like Mf5kJoin, it keeps the base writeToParcel.
     */
    object Completed : OnboardingQuestionnaireAnswer() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Completed> {
            override fun createFromParcel(parcel: Parcel): Completed {
                // Reads the single int that the base writeToParcel wrote. Skipping it would leave
                // the parcel position behind for whatever is read next.
                parcel.readInt()
                return Completed
            }
            override fun newArray(size: Int) = arrayOfNulls<Completed>(size)
        }
    }

    /**
     * Marker answer that follows the same write-one-int, read-and-drop pattern as Completed.
     */
    object Skip : OnboardingQuestionnaireAnswer() {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Skip> {
            override fun createFromParcel(parcel: Parcel): Skip {
                parcel.readInt()
                return Skip
            }
            override fun newArray(size: Int) = arrayOfNulls<Skip>(size)
        }
    }

    data class PaywallResult(val userStartedTrial: Boolean) : OnboardingQuestionnaireAnswer() {
        companion object CREATOR : Parcelable.Creator<PaywallResult> {
            override fun createFromParcel(parcel: Parcel) =
                PaywallResult(
                    parcel.readInt() != 0
                )
            override fun newArray(size: Int) = arrayOfNulls<PaywallResult>(size)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (userStartedTrial) 1 else 0)
        }
    }

    /**
     * Zero declares that no answer carries special objects such as file descriptors, and no
     * subclass overrides this.
     */
    override fun describeContents() = 0

    /**
     * Default payload of one placeholder int. It is used by Mf5kJoin, Completed, Skip and plain
     * base instances, since none of them override it, and each of their creators must consume it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    /**
     * Reads the placeholder int and returns a fresh base instance with no answer data. It never
     * rebuilds a subclass, because nothing in the written data says which subclass it was.
     */
    companion object CREATOR : Parcelable.Creator<OnboardingQuestionnaireAnswer> {
        override fun createFromParcel(parcel: Parcel): OnboardingQuestionnaireAnswer {
            parcel.readInt()
            return OnboardingQuestionnaireAnswer()
        }
        override fun newArray(size: Int) = arrayOfNulls<OnboardingQuestionnaireAnswer>(size)
    }
}
