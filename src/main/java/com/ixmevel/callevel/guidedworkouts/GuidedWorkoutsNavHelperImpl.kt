/*
 * Decides whether guided workouts are offered and prioritized for the app's current language. On
 * construction, the supported locales are seeded with a static list and a workflow-step filter is
 * built. initialize() then subscribes to the plan provider. Each emission of filtered plans
 * rewrites the "is_gw_important" setting and replaces the supported locales. A single mf5k
 * emission can also set the availability flag. Queries such as isPlanViewable and
 * shouldPrioritizeGuidedWorkouts read this shared state and user settings, so their answers depend
 * on whether those subscriptions have emitted yet.
 */
package com.ixmevel.callevel.guidedWorkouts

import android.annotation.SuppressLint

import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsNavHelper
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsPlanModelProvider
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanActionStatus
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkflowStep
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkoutCompletedStatus
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.ixmevel.callevel.preference.settings.UserSettings

import java.util.Locale

class GuidedWorkoutsNavHelperImpl(
    private val acProvider: GuidedWorkoutsPlanModelProvider,
    private val userSettings: UserSettings,
    private val localeProvider: LocaleProvider,
    private val debug : Boolean,
) : GuidedWorkoutsNavHelper {
    /**
     * Only updateMf5kAvailability sets this, and only to true, so it stays false until mf5k emits
     * with a locale matching the app language.
     */
    private var mf5kAvailable = false
    /**
     * Read by isFeatureSupported and refilled on each plan emission, so an emission with no plans
     * empties it and turns the feature off.
     */
    private val guidedWorkoutsSupportedLocales: MutableCollection<Locale> = HashSet()
    /**
     * Assigned in init because it captures the debug flag and the isInternal() lookup.
     */
    private val planWorkflowFilterPredicate : (GuidedWorkoutsPlan) -> Boolean

    companion object {
        private val TAG = GuidedWorkoutsNavHelperImpl::class.java.simpleName

        // Locales supported until the locales of the loaded plans replace them
        private val staticSupportedLocales = listOf(Locale.ENGLISH, Locale.JAPANESE)

        fun newInstance(
            acProvider: GuidedWorkoutsPlanModelProvider,
            userSettings: UserSettings,
            localeProvider: LocaleProvider
        ): GuidedWorkoutsNavHelper {
            // Passes debug false, so INTERNAL plans show only when the "isInternal" setting is
            // true.
            return GuidedWorkoutsNavHelperImpl(acProvider, userSettings, localeProvider, false)
        }
    }

    init {
        // PRODUCTION plans always pass, INTERNAL plans pass when debug is set or "isInternal" is
        // true, and DRAFT and RETIRED plans never pass. The setting is read on every call, not
        // cached.
        planWorkflowFilterPredicate = { plan ->
            when (plan.content.workflowStep){
                GuidedWorkoutsWorkflowStep.PRODUCTION -> true
                GuidedWorkoutsWorkflowStep.INTERNAL -> when (debug) {
                    true -> true
                    else -> isInternal()
                }
                GuidedWorkoutsWorkflowStep.DRAFT, GuidedWorkoutsWorkflowStep.RETIRED -> false
            }
        }

        // Lets the feature work before any plans load; for example, an app locale of ja-JP matches
        // Locale.JAPANESE by its language "ja".
        guidedWorkoutsSupportedLocales.addAll(staticSupportedLocales)
    }

    fun setMF5KAvailable(available: Boolean) {
        mf5kAvailable = available
    }

    override fun isMF5KAvailable(): Boolean {
        return mf5kAvailable
    }

    override fun isFeatureSupported(): Boolean {
        return checkLocaleLanguageMatchesCurrent(guidedWorkoutsSupportedLocales)
    }

    override fun initialize() {
        observeOnPlans()
        updateMf5kAvailability()
    }

    override fun isPlanViewable(plan: GuidedWorkoutsPlan): Boolean {
        // A plan is viewable only if the app language is supported, its workflow step passes the
        // filter, and its category lists the app language.
        return isFeatureSupported() && planWorkflowFilterPredicate(plan) && checkLocaleLanguageMatchesCurrent(plan.content.category.locales)
    }

    private fun checkLocaleLanguageMatchesCurrent(locales: Collection<Locale>): Boolean {
        // Only language codes are compared, so en-GB matches a plan locale of en-US.
        return locales.map { it.language }.contains(localeProvider.getAppLocale().language)
    }

    override fun isEnrolledInAtLeastOneIncompletePlan(): Boolean {
        return shouldPrioritizeGuidedWorkouts
    }

    private fun isInternal(): Boolean {
        return userSettings.getBoolean("isInternal")
    }

    override val shouldPrioritizeGuidedWorkouts: Boolean
        get() {
            val guidedWorkoutsSupportedForLocale = isFeatureSupported()
            if (guidedWorkoutsSupportedForLocale) {
                // "is_gw_important" exists once updatePrioritizationSetting has run for a plan
                // emission; until then the legacy settings decide.
                if (canUseNewInfraCheck()) {
                    return shouldPrioritizeGuidedWorkouts()
                } else {
                    return shouldPrioritizeGuidedWorkoutsLegacyCheck()
                }
            }
            return false
        }

    private fun canUseNewInfraCheck(): Boolean {
        return userSettings.contains("is_gw_important")
    }

    private fun shouldPrioritizeGuidedWorkouts(): Boolean {
        return userSettings.getBoolean("is_gw_important")
    }

    private fun shouldPrioritizeGuidedWorkoutsLegacyCheck(): Boolean {
        val inTrainingPack =
            userSettings.getBoolean("inRunningPack")

        val completedSecondWeek =
            userSettings.getBoolean("hasCompletedAllFirst5KWorkouts")
        // For example, inRunningPack true with hasCompletedAllFirst5KWorkouts false gives true,
        // and any other combination gives false.
        return (inTrainingPack && !completedSecondWeek)
    }

    @SuppressLint("CheckResult")
    private fun observeOnPlans() {
        // Filtering here keeps plans that fail the workflow-step filter from affecting
        // prioritization or the supported locales.
        acProvider.plans.map { it.filter { plan ->
            planWorkflowFilterPredicate(plan)
        } }.subscribe(
            { plans ->
                updatePrioritizationSetting(plans)
                // Flattens each filtered plan's category locales and drops duplicates before they
                // replace the supported set.
                val allSupportedLocales = plans.map { it.content.category }.map { it.locales }.flatten().distinct()
                updateSupportedLocales(allSupportedLocales)
            }
        ) { throwable: Throwable ->
            LogUtil.e(
                TAG,
                "Error in guided workouts observable",
                throwable
            )
        }
    }

    private fun updatePrioritizationSetting(plans: List<GuidedWorkoutsPlan>) {
        val shouldPrioritize =
            plans
                .asSequence().any { plan ->
                    checkLocaleLanguageMatchesCurrent(plan.content.category.locales) && checkPlanIsEnrolledAndIncomplete(plan)
                }
        userSettings.setBoolean("is_gw_important", shouldPrioritize)
        LogUtil.d(TAG, "Setting should prioritize guided workouts flag to $shouldPrioritize")
    }

    // True when the user is enrolled in the plan and at least one of its workouts is incomplete
    private fun checkPlanIsEnrolledAndIncomplete(plan: GuidedWorkoutsPlan): Boolean {
        val isEnrolled = plan.actionStatus is GuidedWorkoutsPlanActionStatus.Enrolled
        // A plan that is not enrolled gives false, and an enrolled plan with no workouts also
        // gives false.
        if (isEnrolled) {
            return plan.workouts.any { it.completedStatus is GuidedWorkoutsWorkoutCompletedStatus.Incomplete }
        }
        return false
    }

    private fun updateSupportedLocales(locales: List<Locale>) {
        guidedWorkoutsSupportedLocales.clear()
        guidedWorkoutsSupportedLocales.addAll(locales)
        val userLocale = localeProvider.getAppLocale()

        LogUtil.d(
            TAG,
            "Current user locale: $userLocale. Update to audio coaching supported locales: $guidedWorkoutsSupportedLocales"
        )
    }

    @SuppressLint("CheckResult")
    private fun updateMf5kAvailability() {
        // take(1) checks only the first mf5k emission, so later changes to its locales are
        // ignored.
        acProvider.mf5k.take(1)
            .map { checkLocaleLanguageMatchesCurrent(it.content.category.locales) }
            .subscribe(
                { mf5kAvailable ->
                    if (mf5kAvailable) {
                        // A false result leaves the flag as it was.
                        LogUtil.d(TAG, "MF5K is available")
                        setMF5KAvailable(mf5kAvailable)
                    }
                }
            ) { throwable ->
                LogUtil.e(
                    TAG,
                    "Error checking mf5k availability",
                    throwable
                )
            }
    }
}
