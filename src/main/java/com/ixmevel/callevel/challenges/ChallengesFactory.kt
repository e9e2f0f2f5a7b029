package com.ixmevel.callevel.challenges

import android.content.Context
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubDataSyncer
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubDataSyncerImpl
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersister
import com.ixmevel.callevel.challenges.data.ChallengeCreationStubPersisterImpl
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

/**
 * Builds the challenge data classes. The persisters work on the database that ChallengesModule's
 * dependencies provide, so the context some callers pass is not needed for them.
 */
object ChallengesFactory {

    @JvmStatic
    @JvmOverloads
    fun challengesPersister(context: Context? = null): ChallengesPersister = ChallengesPersisterImpl.newInstance()

    @JvmStatic
    fun challengeEventsPersister(context: Context): ChallengeEventsPersister = ChallengeEventsPersisterImpl.newInstance()

    @JvmStatic
    @JvmOverloads
    fun challengeCreationStubPersister(context: Context? = null): ChallengeCreationStubPersister =
        ChallengeCreationStubPersisterImpl.newInstance()

    @JvmStatic
    fun challengeCreationStubDataSyncer(context: Context): ChallengeCreationStubDataSyncer =
        ChallengeCreationStubDataSyncerImpl.newInstance(context)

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
}
