/*
 * Starts a new GoalPullSync on every call, with its rate limit overridden, using the context given
 * at construction.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.io.sync.GoalPullSync

internal class GoalPullSyncStarter(private val context: Context) : GoalPullSyncStarterType {
    override fun start() {
        GoalPullSync().overrideRateLimit().start(context)
    }
}
