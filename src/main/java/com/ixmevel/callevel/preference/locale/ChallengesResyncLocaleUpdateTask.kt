/*
 * Clears stored challenges and starts a fresh challenge pull sync when the locale changes.
 * handleLocaleUpdate returns a Completable that runs three steps in order: delete persisted
 * challenges, reset the lastChallengeSyncTime setting to 0, then start the sync through the
 * starter. newInstance builds the task from a Context with the real persister, settings and
 * ChallengesPullSyncWrapper.
 */
package com.ixmevel.callevel.preference.locale

import android.content.Context

import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class ChallengesResyncLocaleUpdateTask(
    private val challengesPersister: ChallengesPersister,
    private val userSettings: UserSettings,
    private val challengesPullSyncStarter: ChallengesPullSyncStarter
) : LocaleUpdateTask {

    override val name: String = this::class.java.simpleName

    override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable {
        // Nothing runs until the returned Completable is subscribed, and
        // subscribeOn(Schedulers.io()) starts the chain on the IO scheduler.
        return Completable.fromAction {
            challengesPersister.deleteChallenges()
        }
            .subscribeOn(Schedulers.io())
            .andThen(Completable.fromAction {
                userSettings.setLong("lastChallengeSyncTime", 0)
            })
            .andThen(Completable.fromAction {
                challengesPullSyncStarter.start()
            })
    }

    companion object {
        fun newInstance(context: Context): LocaleUpdateTask {
            return ChallengesResyncLocaleUpdateTask(
                ChallengesFactory.challengesPersister(context),
                UserSettingsFactory.getInstance(context),
                ChallengesPullSyncWrapper(context)
            )
        }
    }
}
