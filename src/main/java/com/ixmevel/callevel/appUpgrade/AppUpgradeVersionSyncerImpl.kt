/*
 * Reports the installed client version to the server when the stored settings mark the version as
 * newer or an earlier report as pending, and writes the outcome back into those settings. sync()
 * skips the work when neither flag is set. Otherwise it runs syncWithServer on the IO dispatcher
 * inside an Rx Completable and marks AppUpgradeState as syncing while it runs. Errors are logged
 * and rethrown inside, but onErrorComplete turns them into completion for callers.
 */
package com.ixmevel.callevel.appUpgrade

import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.appUpgrade.AppUpgradeVersionSettings

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable

class AppUpgradeVersionSyncerImpl(
    private val settings: AppUpgradeVersionSettings,
    private val api: RKWebService,
) : AppUpgradeVersionSyncer {

    companion object {
        private const val TAG = "AppUpgradeClientVersionSyncer"
    }

    private suspend fun syncWithServer() {
        withContext(Dispatchers.IO) {
            try {
                api.updateClientVersion().await()
            } catch (e: Exception) {
                // Setting the pending flag before rethrowing makes the next sync() retry, even
                // once isCurrentVersionNewer has turned false.
                settings.shouldUpdateVersionWithServer = true
                logE(this, TAG, "Error updating client version via API", e)
                throw e
            }

            try {
                // The flag is cleared before the last-version update; if that update throws, the
                // catch below sets it back, so the report is retried.
                settings.shouldUpdateVersionWithServer = false
                settings.updateLastAppUpgradeVersion()
            } catch (e: Exception) {
                settings.shouldUpdateVersionWithServer = true
                logE(this, TAG, "Error updating client version via API", e)
                throw e
            }
        }
    }

    override fun sync(): Completable =
        if (!settings.isCurrentVersionNewer && !settings.shouldUpdateVersionWithServer) {
            Completable.complete()
        } else {
            rxCompletable(Dispatchers.IO) {
                AppUpgradeState.upgradeSyncWithServerStarted = true
                syncWithServer()
            }
                .subscribeOn(Schedulers.io())
                .doFinally {
                    // doFinally runs on success, error or disposal, so the flag cannot stay true
                    // after this Completable ends.
                    AppUpgradeState.upgradeSyncWithServerStarted = false
                }
                .onErrorComplete()
        }
}
