package com.ixmevel.callevel.onboarding.questionnaire

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the data used by the onboarding questionnaire.
 *
 * @property questions The list of questions shown sequentially by the questionnaire.
 * @property answers The map of users answers. Keys are the [OnboardingQuestionnaireQuestion]s. The value objects
 *   have knowledge of the type of answers and the details about that answer.
 */
data class OnboardingQuestionnaire(
    val questions: List<OnboardingQuestionnaireQuestion>,
    val answers: Map<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer>,
) : Parcelable {

    /**
     * @return the percent progress of the questionnaire, based on the current step.
     */
    fun calculateProgressPercent(currentStep: OnboardingQuestionnaireQuestion): Int {
        // Position is one-based, so the third of four questions gives 3 / 4 * 100 = 75, and the
        // last gives 100. A step not in the list gives 0, and so does an empty list.
        return (((questions.indexOf(currentStep) + 1).toDouble() / questions.size) * 100).toInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Writing the questions
            val questions = this@OnboardingQuestionnaire.questions
            // The reader depends on this count and field order, so keep the same order in
            // createFromParcel.
            writeInt(questions.size)
            for (question in questions) {
                writeString(question.name)
            }

            // Writing the answers
            val answers = this@OnboardingQuestionnaire.answers
            writeInt(answers.size)
            for ((key, value) in answers) {
                writeString(key.name)
                writeParcelable(value, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<OnboardingQuestionnaire> {
        override fun createFromParcel(parcel: Parcel): OnboardingQuestionnaire {
            // Reading the questions
            val questionsSize = parcel.readInt()
            val questions = ArrayList<OnboardingQuestionnaireQuestion>(questionsSize)
            for (i in 0 until questionsSize) {
                // valueOf throws if a stored name matches no enum constant, so renaming a constant
                // breaks reading.
                questions.add(OnboardingQuestionnaireQuestion.valueOf(parcel.readString()!!))
            }

            // Reading answers; values are stored as read, without a null check
            val answersSize = parcel.readInt()
            // LinkedHashMap keeps the answers in the order they were written.
            val answers = LinkedHashMap<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer?>(answersSize)
            for (i in 0 until answersSize) {
                val question = OnboardingQuestionnaireQuestion.valueOf(parcel.readString()!!)
                val answer =
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<OnboardingQuestionnaireAnswer>(OnboardingQuestionnaire::class.java.classLoader)
                answers[question] = answer
            }

            @Suppress("UNCHECKED_CAST")
            return OnboardingQuestionnaire(
                questions,
                answers as Map<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer>,
            )
        }

        override fun newArray(size: Int): Array<OnboardingQuestionnaire?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingQuestionnaire> = Creator()
    }
}
