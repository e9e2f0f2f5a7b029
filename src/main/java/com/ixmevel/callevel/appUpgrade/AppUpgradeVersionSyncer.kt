package com.ixmevel.callevel.appUpgrade

import io.reactivex.Completable

/**
 * Reports the installed app version to the server once after each upgrade.
 */
interface AppUpgradeVersionSyncer {
    fun sync(): Completable
}
