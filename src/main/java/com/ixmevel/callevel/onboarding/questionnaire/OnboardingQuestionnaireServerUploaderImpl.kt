/*
 * Turns a map of questionnaire answers into one JSON object and saves it through the web service's
 * user-settings call, returning a Completable. saveAnswersOnServer builds the object keyed by
 * question, and toJson chooses each answer's JSON shape. Instances come from newInstance, because
 * the constructor is private.
 */
package com.ixmevel.callevel.onboarding.questionnaire

import android.content.Context
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import io.reactivex.Completable

/**
 * Sends the answers as one user setting (deviceApi/setUserSettings): an object from each question's
 * name to its answer (a name, a list of names, or SKIP / COMPLETED / JOIN).
 */
internal class OnboardingQuestionnaireServerUploaderImpl private constructor(
    private val webService: RKWebService
) : OnboardingQuestionnaireServerUploader {

    override fun saveAnswersOnServer(
        answers: Map<OnboardingQuestionnaireQuestion, OnboardingQuestionnaireAnswer>
    ): Completable {
        val answersJson = JsonObject()
        // Keys are the enum constant names, so renaming a question changes the key stored on the
        // server. An empty map still sends an empty object under the setting key.
        answers.forEach { (question, answer) -> answersJson.add(question.name, toJson(answer)) }
        val settings = JsonObject()
        settings.add(SETTING_KEY, answersJson)
        // ignoreElement discards the server's reply. The Completable completes when the call
        // succeeds and errors when it fails.
        return webService.setUserSettingsRx(settings).ignoreElement()
    }

    /**
     * Multi-choice answers become arrays of enum names, so Purpose(RUNNING, HIKING) gives
     * ["RUNNING","HIKING"]. Single-choice answers become one name, and the paywall result becomes
     * a boolean. Any answer type not matched here is written as "SKIP".
     */
    private fun toJson(answer: OnboardingQuestionnaireAnswer): JsonElement = when (answer) {
        is OnboardingQuestionnaireAnswer.Purpose -> names(answer.purposes.map { it.name })
        is OnboardingQuestionnaireAnswer.FitnessMotivation -> names(answer.fitnessMotivations.map { it.name })
        is OnboardingQuestionnaireAnswer.RunningGoal -> names(answer.goals.map { it.name })
        is OnboardingQuestionnaireAnswer.RunningFrequency -> JsonPrimitive(answer.runningFrequency.name)
        is OnboardingQuestionnaireAnswer.RunningHabit -> JsonPrimitive(answer.runningHabit.name)
        is OnboardingQuestionnaireAnswer.PastRunningHabit -> JsonPrimitive(answer.pastRunningHabit.name)
        is OnboardingQuestionnaireAnswer.WantHelp -> JsonPrimitive(answer.wantHelp.name)
        is OnboardingQuestionnaireAnswer.PaywallResult -> JsonPrimitive(answer.userStartedTrial)
        OnboardingQuestionnaireAnswer.Mf5kJoin -> JsonPrimitive("JOIN")
        OnboardingQuestionnaireAnswer.Completed -> JsonPrimitive("COMPLETED")
        else -> JsonPrimitive("SKIP")
    }

    private fun names(names: List<String>): JsonArray = JsonArray().apply { names.forEach { add(it) } }

    companion object {
        const val SETTING_KEY = "onboardingQuestionnaire"

        /**
         * Only the application context reaches the web service.
         */
        fun newInstance(context: Context): OnboardingQuestionnaireServerUploader =
            OnboardingQuestionnaireServerUploaderImpl(WebServiceFactory.getRKWebService(context.applicationContext))
    }
}
