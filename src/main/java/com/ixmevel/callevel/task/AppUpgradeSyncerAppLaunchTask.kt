/*
 * Gives the signed-in launch sequence a task that reports the app version through
 * AppUpgradeVersionSyncer. run hands back the syncer's Completable, and newInstance builds the
 * real syncer from the upgrade settings and the web service.
 */
package com.ixmevel.callevel.task

import android.content.Context

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.appUpgrade.AppUpgradeVersionSyncer
import com.ixmevel.callevel.appUpgrade.AppUpgradeVersionSyncerImpl
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.preference.PreferencesModule

import io.reactivex.Completable

/**
 * Tells the server the app version after an upgrade (or retries an earlier failed report) when
 * the first screen opens.
 */
class AppUpgradeSyncerAppLaunchTask(
    private val appUpgradeVersionSyncer: AppUpgradeVersionSyncer
) : AppLaunchTask {

    private val tagLog = AppUpgradeSyncerAppLaunchTask::class.java.simpleName

    override val requiresAuth: Boolean = true

    /**
     * The identifier is the class's simple name, kept in tagLog.
     */
    override val identifier: String
        get() = tagLog

    /**
     * The syncer's Completable is returned unchanged, so its errors and completion reach the
     * caller as they are.
     */
    override fun run(): Completable = appUpgradeVersionSyncer.sync()

    companion object {
        // @JvmStatic lets Java callers write AppUpgradeSyncerAppLaunchTask.newInstance(context)
        // without going through Companion.
        @JvmStatic
        fun newInstance(applicationContext: Context): AppUpgradeSyncerAppLaunchTask =
            AppUpgradeSyncerAppLaunchTask(
                AppUpgradeVersionSyncerImpl(
                    PreferencesModule.appUpgradeSettings(applicationContext),
                    WebServiceFactory.getRKWebService(applicationContext)
                )
            )
    }
}
