/*
 * Keeps the welcome milestone progress. Which milestones are offered comes from a comma-separated
 * Firebase Remote Config string, and whether each is done comes from a boolean in the preferences,
 * keyed by the enum entry's name. getMilestones, getNumberOfCompletedMilestones and
 * areAllMilestonesCompleted each read the remote list again and join it with the stored flags,
 * while setMilestoneCompleted writes one flag. The first-visit and confetti flags live in the same
 * preferences, and clearAllPrefs wipes all of them together. Each Rx source does its work only
 * when subscribed.
 */
package com.ixmevel.callevel.me.welcometork.repository

import android.content.Context
import android.content.SharedPreferences
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.me.welcometork.navigation.WelcomeToRkNavigation
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import io.reactivex.Completable
import io.reactivex.Single

class WelcomeToRkRepositoryImpl(
    private val preferences: SharedPreferences,
    private val context: Context
) : WelcomeToRkRepository {

    companion object {
        /**
         * Remote Config key whose string value lists milestone enum names separated by commas.
         */
        private const val WELCOME_TO_RK_FB_REMOTE_KEY = "welcome_to_callevel_options"
        private const val IS_FIRST_VISIT_KEY = "is_first_visit_to_me_tab"
        /**
         * Name of the preferences file that newInstance opens, shared by the milestone flags and
         * the first-visit and confetti keys.
         */
        private const val WELCOME_TO_RK_MILESTONE_PREFS = "welcome_to_rk_milestone_prefs"
        private const val HAS_SHOWN_CONFETTI_KEY = "has_shown_confetti_after_completion"

        @JvmStatic
        fun newInstance(context: Context): WelcomeToRkRepositoryImpl {
            return WelcomeToRkRepositoryImpl(
                context.getSharedPreferences(WELCOME_TO_RK_MILESTONE_PREFS, Context.MODE_PRIVATE),
                context
            )
        }
    }

     /*
     * The milestones offered are read from a comma-separated list in Firebase Remote Config.
     * Names in that list that don't match a WelcomeToRkMilestone entry are skipped.
    */
    override fun getMilestones(): Single<List<WelcomeToRkMilestone>> {
        return Single.create<List<WelcomeToRkMilestone>> { emitter ->
            try {
                // Names must match entry names exactly, because split does not trim. For example,
                // "CREATE_GOAL,FOO,SET_WORKOUT_REMINDER" yields [CREATE_GOAL,
                // SET_WORKOUT_REMINDER] in the remote order, " CREATE_GOAL" matches nothing, and a
                // name listed twice is added twice.
                val remotePossibleMilestones = Firebase.remoteConfig.getString(WELCOME_TO_RK_FB_REMOTE_KEY).split(",")

                val possibleMilestones = mutableListOf<WelcomeToRkMilestone>()

                remotePossibleMilestones.forEach { milestoneKey ->
                    WelcomeToRkMilestone.entries.find { it.name == milestoneKey }?.let {
                        possibleMilestones.add(it)
                    }
                }

                possibleMilestones.forEach { milestone ->
                    val isCompleted = preferences.getBoolean(milestone.name, false)
                    // The flag is stored on the enum entry itself, so any other holder of that
                    // entry sees the value from this read.
                    milestone.isCompleted = isCompleted
                    // The action builds navigation only when it is invoked later, using the
                    // context this repository holds.
                    milestone.setAction {
                        WelcomeToRkNavigation.getNavigationByMilestone(
                            context,
                            milestone
                        )
                    }
                }

                emitter.onSuccess(possibleMilestones)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getNumberOfCompletedMilestones(): Single<Int> {
        return Single.create { emitter ->
            try {
                // Same parse as getMilestones, but without attaching actions.
                val remotePossibleMilestones = Firebase.remoteConfig.getString(WELCOME_TO_RK_FB_REMOTE_KEY).split(",")

                val possibleMilestones = mutableListOf<WelcomeToRkMilestone>()

                remotePossibleMilestones.forEach { milestoneKey ->
                    WelcomeToRkMilestone.entries.find { it.name == milestoneKey }?.let {
                        possibleMilestones.add(it)
                    }
                }

                possibleMilestones.forEach { milestone ->
                    val isCompleted = preferences.getBoolean(milestone.name, false)
                    milestone.isCompleted = isCompleted
                }

                // Counts entries in the parsed list, so a name repeated remotely counts twice. For
                // example, two offered and one stored as true gives 1.
                emitter.onSuccess(possibleMilestones.count { it.isCompleted })
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun isMilestoneCompleted(milestone: WelcomeToRkMilestone): Single<Boolean> {
        return Single.fromCallable {
            preferences.getBoolean(milestone.name, false)
        }
    }

    override fun setMilestoneCompleted(milestone: WelcomeToRkMilestone): Completable {
        return Completable.create { emitter ->
            try {
                // A second completion ends in an error instead of onComplete and writes nothing.
                if (preferences.getBoolean(milestone.name, false)) {
                    emitter.onError(Exception("Milestone already completed"))

                    return@create
                } else {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so a read right after this sees true.
                    preferences.edit().putBoolean(milestone.name, true).apply()
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun areAllMilestonesCompleted(): Single<Boolean> {
        return Single.fromCallable {
            val remotePossibleMilestones = Firebase.remoteConfig.getString(WELCOME_TO_RK_FB_REMOTE_KEY).split(",")
            // Filtering the enum entries, unlike the loops above, ignores duplicates and the order
            // of the remote list. If no entry matches, the result is false rather than true.
            val allMilestones = WelcomeToRkMilestone.entries.filter { it.name in remotePossibleMilestones }
            // Only enum entries offered by the remote list are checked.
            allMilestones.isNotEmpty() && allMilestones.all { preferences.getBoolean(it.name, false) }
        }
    }

    override fun isFirstVisit(): Single<Boolean> {
        return Single.fromCallable {
            // Defaults to true, so a fresh install or a cleared file counts as a first visit until
            // setFirstVisitCompleted runs.
            preferences.getBoolean(IS_FIRST_VISIT_KEY, true)
        }
    }

    override fun setFirstVisitCompleted(): Completable {
        return Completable.fromAction {
            preferences.edit().putBoolean(IS_FIRST_VISIT_KEY, false).apply()
        }
    }

    override fun clearAllPrefs() {
        // Removes every key in this preferences object: milestone flags, first visit and confetti
        // alike.
        preferences.edit().clear().apply()
    }

    override fun hasShownConfettiAfterCompletion(): Single<Boolean> {
        return Single.fromCallable {
            // Defaults to false until setConfettiShownAfterCompletion stores true, and
            // clearAllPrefs resets it to false.
            preferences.getBoolean(HAS_SHOWN_CONFETTI_KEY, false)
        }
    }

    override fun setConfettiShownAfterCompletion(): Completable {
        return Completable.fromAction {
            preferences.edit().putBoolean(HAS_SHOWN_CONFETTI_KEY, true).apply()
        }
    }
}
