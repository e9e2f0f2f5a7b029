package com.ixmevel.callevel.challenges.data.sync

/**
 * Where the on-demand pull of the challenges stands: nothing asked yet, running, finished, or
 * finished with a failure.
 */
enum class ChallengesDataSyncState {
    IDLE,
    SYNCING,
    COMPLETED,
    ERROR
}
