package com.ixmevel.callevel.preference.locale

import android.content.Context

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask
import com.ixmevel.callevel.io.sync.ChallengesPullSync

/**
 * Wraps our ChallengesPullSync as a [ChallengesPullSyncStarter], so that callers can start it
 * without managing the required start arguments.
 */
internal class ChallengesPullSyncWrapper(
    private val context: Context
) : ChallengesPullSyncStarter {

    /**
     * Created on the first start() call and reused for every later call.
     */
    private val challengesPullSync: ChallengesPullSync by lazy {
        ChallengesPullSync()
    }

    override fun start() {
        (challengesPullSync as BaseLongRunningIOTask)
            .apply {
                // The rate limit is overridden before start, so it applies to this run.
                overrideRateLimit()
                start(context)
            }
    }
}
