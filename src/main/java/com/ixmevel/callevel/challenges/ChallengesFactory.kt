/*
 * Builds the challenge data objects. Most methods return a new object on every call. The two sync
 * schedulers are the exception: each is kept once per process in a private field, created on first
 * request on the application context, under this object's lock. challengeEnroller receives that
 * shared events scheduler, so a join's push runs in the same scheduler the launch task and screens
 * use. Several persister methods take a context they never read.
 */
package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubDataSyncer
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubDataSyncerImpl
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersister
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersisterImpl
import com.ixmevel.callevel.challenges.data.ChallengeEnroller
import com.ixmevel.callevel.challenges.data.ChallengeEnrollerImpl
import com.ixmevel.callevel.challenges.data.ChallengesProvider
import com.ixmevel.callevel.challenges.data.ChallengesProviderImpl
import com.ixmevel.callevel.challenges.data.GroupChallengeProgressPersister
import com.ixmevel.callevel.challenges.data.ChallengeEventsPersister
import com.ixmevel.callevel.challenges.data.ChallengeEventsPersisterImpl
import com.ixmevel.callevel.challenges.data.ChallengeProgressPersister
import com.ixmevel.callevel.challenges.data.ChallengeProgressPersisterImpl
import com.ixmevel.callevel.challenges.data.ChallengeProvider
import com.ixmevel.callevel.challenges.data.ChallengeProviderImpl
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.challenges.data.ChallengesPersisterImpl
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncScheduler
import com.ixmevel.callevel.challenges.data.sync.ChallengesDataSyncSchedulerImpl
import com.ixmevel.callevel.challenges.data.sync.ChallengesEventDataSyncScheduler
import com.ixmevel.callevel.challenges.data.sync.ChallengesEventDataSyncSchedulerImpl

/**
 * Builds the challenge data classes. The persisters work on the database that ChallengesModule's
 * dependencies provide, so the context some callers pass is not needed for them.
 */
object ChallengesFactory {

    @JvmStatic
    @JvmOverloads
    fun challengesPersister(context: Context? = null): ChallengesPersister = ChallengesPersisterImpl.newInstance()

    /**
     * The context is required here but never read.
     */
    @JvmStatic
    fun challengeEventsPersister(context: Context): ChallengeEventsPersister = ChallengeEventsPersisterImpl.newInstance()

    @JvmStatic
    @JvmOverloads
    fun challengeCreationStubPersister(context: Context? = null): ChallengeCreationStubPersister =
        ChallengeCreationStubPersisterImpl.newInstance()

    /**
     * Unlike the persisters, the syncer is built from the context.
     */
    @JvmStatic
    fun challengeCreationStubDataSyncer(context: Context): ChallengeCreationStubDataSyncer =
        ChallengeCreationStubDataSyncerImpl.newInstance(context)

    /**
     * Also returned by groupChallengeProgressPersister, under the other interface.
     */
    @JvmStatic
    fun challengeProgressPersister(): ChallengeProgressPersister = ChallengeProgressPersisterImpl.newInstance()

    @JvmStatic
    fun challengeProvider(context: Context): ChallengeProvider = ChallengeProviderImpl.newInstance(context)

    /**
     * One scheduler for the app, so every screen sees the same pull.
     */
    private var challengesDataSyncScheduler: ChallengesDataSyncScheduler? = null

    @JvmStatic
    @Synchronized
    fun challengesDataSyncScheduler(context: Context): ChallengesDataSyncScheduler =
        challengesDataSyncScheduler ?: ChallengesDataSyncSchedulerImpl(context.applicationContext)
            .also { challengesDataSyncScheduler = it }

    /**
     * One events push scheduler for the app, so the screen that joined sees the push its join
     * started.
     */
    private var challengesEventDataSyncScheduler: ChallengesEventDataSyncScheduler? = null

    /**
     * The same first-caller pattern as challengesDataSyncScheduler, with its own field.
     */
    @JvmStatic
    @Synchronized
    fun challengesEventDataSyncScheduler(context: Context): ChallengesEventDataSyncScheduler =
        challengesEventDataSyncScheduler ?: ChallengesEventDataSyncSchedulerImpl(context.applicationContext)
            .also { challengesEventDataSyncScheduler = it }

    /**
     * Goes through challengesEventDataSyncScheduler, so the enroller gets the process's single
     * events scheduler.
     */
    @JvmStatic
    fun challengeEnroller(context: Context): ChallengeEnroller =
        ChallengeEnrollerImpl.newInstance(context, challengesEventDataSyncScheduler(context))

    @JvmStatic
    fun challengesProvider(context: Context): ChallengesProvider = ChallengesProviderImpl.newInstance(context)

    /**
     * The same implementation as challengeProgressPersister, returned as
     * GroupChallengeProgressPersister; it implements both interfaces.
     */
    @JvmStatic
    fun groupChallengeProgressPersister(): GroupChallengeProgressPersister = ChallengeProgressPersisterImpl.newInstance()
}
