package com.ixmevel.callevel.audioCoaching

import android.annotation.SuppressLint
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanActionStatus
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkflowStep
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkoutCompletedStatus
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.locale.CurrentLocaleProvider
import com.ixmevel.callevel.logging.log.LogUtil
import java.util.Locale

class AudioCoachingNavHelperImpl(
    private val acProvider: AudioCoachingPlanModelProvider,
    private val userSettings: UserSettings,
    private val localeProvider: CurrentLocaleProvider,
    private val debug: Boolean
) : AudioCoachingNavHelper {
    /**
     * Starts with the static English default; each plans emission replaces the whole set, so the
     * default lasts only until the first emission.
     */
    private val audioCoachingSupportedLocales = mutableSetOf<Locale>()
    private var mf5kAvailable = false
    /**
     * DRAFT and RETIRED plans never pass. INTERNAL plans pass only with the debug flag or the
     * "isInternal" setting. Used for the plans stream and isPlanViewable.
     */
    private val planWorkflowFilterPredicate: (AudioCoachingPlan) -> Boolean = { plan ->
        when (plan.content.workflowStep) {
            AudioCoachingWorkflowStep.DRAFT -> false
            AudioCoachingWorkflowStep.INTERNAL -> debug || isInternal()
            AudioCoachingWorkflowStep.PRODUCTION -> true
            AudioCoachingWorkflowStep.RETIRED -> false
        }
    }

    init {
        audioCoachingSupportedLocales.addAll(staticSupportedLocales)
    }

    /**
     * Method to determine which infra is to be used.
     * [userSettings] will return if this is a new user
     *  or an existing data migrated user
     */
    private fun canUseNewInfraCheck(): Boolean {
        // Only the key's presence is checked, not its value. Once updatePrioritizationSetting has
        // written it, the stored flag replaces the legacy check.
        return userSettings.contains(
            "is_ac_important"
        )
    }

    /**
     * Compares language only, so an app locale en_US matches a plan locale en_GB. An empty
     * collection gives false.
     */
    private fun checkLocaleLanguageMatchesCurrent(locales: Collection<Locale>): Boolean {
        return locales.map { it.language }
            .contains(localeProvider.appLocale.language)
    }

    /**
     * Checks to see whether the plan is enrolled and still has incomplete
     * workouts (which will determine whether to prioritize the dashboard or not).
     */
    private fun checkPlanIsEnrolledAndIncomplete(plan: AudioCoachingPlan): Boolean {
        // An enrolled plan with no workouts counts as complete and gives false.
        return if (plan.actionStatus is AudioCoachingPlanActionStatus.Enrolled) {
            plan.workouts.count { w ->
                w.completedStatus is AudioCoachingWorkoutCompletedStatus.Incomplete
            } > 0
        } else {
            false
        }
    }

    private fun isInternal(): Boolean {
        return userSettings.getBoolean("isInternal")
    }

    /**
     * Observes on the AC Launcher plans and then only re-emits whether the plan
     * is considered production or internal based on the debug flag or user setting.
     *
     * Based on the filtered list of plans, this also updates the prioritization flag
     * for the settings and it also updates the supported locales for Audio Coaching
     * in general (e.g. do viewable plans exist for the current locale data).
     */
    @SuppressLint("CheckResult")
    private fun observeOnPlans() {
        // Filtering runs before both updates, so excluded plans affect neither prioritization nor
        // supported locales.
        acProvider.getPlans()
            .map { plans ->
                plans.filter(planWorkflowFilterPredicate)
            }
            .subscribe({ plans ->
                updatePrioritizationSetting(plans)

                // Locales from all remaining plans, deduplicated: two plans that both list English
                // give one English entry.
                val allLocales = plans.map {
                    it.content.category
                }.flatMap {
                    it.locales
                }.distinct()

                // An empty plan list clears the set, including the English default, so
                // isFeatureSupported then returns false.
                updateSupportedLocales(allLocales)
            }) { e: Throwable ->
                LogUtil.e("AudioCoachingNavHelperImpl", "Error in audio coaching observable", e)
            }
    }

    private fun shouldPrioritizeAudioCoaching(): Boolean {
        return userSettings.getBoolean(
            "is_ac_important"
        )
    }

    /**
     * This is the legacy way to determine whether or not the
     * audio coaching has to be prioritize or not
     */
    private fun shouldPrioritizeAudioCoachingLegacyCheck(): Boolean {
        // Prioritize only when "inRunningPack" is set and "hasCompletedAllFirst5KWorkouts" is not.
        return userSettings.getBoolean(
            "inRunningPack"
        ) && !userSettings.getBoolean(
            "hasCompletedAllFirst5KWorkouts"
        )
    }

    @SuppressLint("CheckResult")
    private fun updateMf5kAvailability() {
        // Only the first emission counts. If getMf5k completes without one, the error path logs
        // and the flag is left unchanged. This path only ever sets it to true.
        acProvider.getMf5k().take(1).singleOrError()
            .doOnSuccess { LogUtil.d("AudioCoachingNavHelperImpl", "MF5K is available") }
            .subscribe({
                setMF5KAvailable(true)
            }) { e: Throwable ->
                LogUtil.e("AudioCoachingNavHelperImpl", "Error checking mf5k availability", e)
            }
    }

    private fun updatePrioritizationSetting(plans: List<AudioCoachingPlan>) {
        // Rewritten on every plans emission: true when any plan matches the app language and is
        // enrolled with an incomplete workout.
        val shouldPrioritize = plans.any { plan ->
            checkLocaleLanguageMatchesCurrent(plan.content.category.locales) &&
                checkPlanIsEnrolledAndIncomplete(plan)
        }
        userSettings.setBoolean(
            "is_ac_important",
            shouldPrioritize
        )

        LogUtil.d("AudioCoachingNavHelperImpl", "Setting should prioritize audio coaching flag to $shouldPrioritize")
    }

    private fun updateSupportedLocales(allLocales: List<Locale>) {
        audioCoachingSupportedLocales.clear()
        audioCoachingSupportedLocales.addAll(allLocales)

        LogUtil.d(
            "AudioCoachingNavHelperImpl",
            "Current user locale: ${localeProvider.appLocale}. Update to audio coaching supported locales: $audioCoachingSupportedLocales"
        )
    }

    override fun getShouldPrioritizeAudioCoaching(): Boolean {
        // Unsupported app language returns false whatever the stored or legacy flags say.
        return if (isFeatureSupported()) {
            /*
             * If the prioritization setting has been stored, it is used directly;
             * otherwise the legacy check decides.
             */
            if (canUseNewInfraCheck()) {
                shouldPrioritizeAudioCoaching()
            } else {
                shouldPrioritizeAudioCoachingLegacyCheck()
            }
        } else {
            false
        }
    }

    /**********************************
     * Overridden
     **********************************/

    override fun initialize() {
        // Both results arrive asynchronously. Until then the English default and mf5kAvailable =
        // false apply.
        observeOnPlans()
        updateMf5kAvailability()
    }

    override fun isEnrolledInAtLeastOneIncompletePlan(): Boolean {
        return getShouldPrioritizeAudioCoaching()
    }

    override fun isFeatureSupported(): Boolean {
        return checkLocaleLanguageMatchesCurrent(audioCoachingSupportedLocales)
    }

    override fun isMF5KAvailable(): Boolean {
        return mf5kAvailable
    }

    /**
     * Stricter than feature support: the plan's own locales must also match the app language.
     */
    override fun isPlanViewable(plan: AudioCoachingPlan): Boolean {
        return isFeatureSupported() &&
            planWorkflowFilterPredicate(plan) &&
            checkLocaleLanguageMatchesCurrent(plan.content.category.locales)
    }

    fun setMF5KAvailable(isMF5KAvailable: Boolean) {
        mf5kAvailable = isMF5KAvailable
    }

    /************************************
     * Statics
     ************************************/

    companion object {
        private val staticSupportedLocales = listOf(Locale.ENGLISH)

        fun newInstance(
            acProvider: AudioCoachingPlanModelProvider,
            rkPreferenceManager: RKPreferenceManager
        ): AudioCoachingNavHelper {
            // One preference manager serves as both settings and locale provider. With debug
            // false, INTERNAL plans require the "isInternal" setting.
            return AudioCoachingNavHelperImpl(
                acProvider = acProvider,
                userSettings = rkPreferenceManager,
                localeProvider = rkPreferenceManager,
                debug = false
            )
        }
    }
}
