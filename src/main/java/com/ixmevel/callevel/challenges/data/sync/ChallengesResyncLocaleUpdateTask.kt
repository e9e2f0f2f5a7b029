/*
 * Reacts to a locale change by clearing locally stored challenges and then starting a pull sync,
 * both on the IO scheduler. The companion builds an instance from the factory's persister and
 * scheduler.
 */
package com.ixmevel.callevel.challenges.data.sync

import android.content.Context
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * A [LocaleUpdateTask] that:
 * - upon locale update, deletes the local challenges data
 * - initiates pull sync for challenges
 */
class ChallengesResyncLocaleUpdateTask(
    private val challengesPersister: ChallengesPersister,
    private val challengesPullSyncStarter: ChallengesPullSyncStarter
) : LocaleUpdateTask {

    /**
     * Uses the simple class name, so the name follows any rename of the class.
     */
    override val name: String = ChallengesResyncLocaleUpdateTask::class.java.simpleName

    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        // Nothing runs until the caller subscribes; andThen starts the sync only after deletion
        // completes, so a deletion error skips the sync and reaches the subscriber.
        return Completable
            .fromAction { challengesPersister.deleteChallenges() }
            .andThen(Completable.fromAction { challengesPullSyncStarter.start() })
            .subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * Creates instance of [ChallengesResyncLocaleUpdateTask].
         *
         * @param context the [Context].
         * @return the instance of [ChallengesResyncLocaleUpdateTask].
         */
        fun newInstance(context: Context): LocaleUpdateTask {
            // The scheduler is wrapped so this task depends only on the start contract.
            return ChallengesResyncLocaleUpdateTask(
                ChallengesFactory.challengesPersister(),
                ChallengesPullSyncWrapper(ChallengesFactory.challengesDataSyncScheduler(context))
            )
        }
    }
}
