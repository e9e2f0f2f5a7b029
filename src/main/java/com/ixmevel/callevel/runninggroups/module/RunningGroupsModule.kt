/*
 * Keeps, in one process-wide object, the application and the two providers that the running groups
 * screens reach from anywhere. init stores all three and must run before any other member is used,
 * because reading a lateinit field that was never set throws. The two intent methods only pass
 * through to the launch-intents provider, so other parts can open group screens without knowing
 * their activity classes.
 */
package com.ixmevel.callevel.runninggroups.module

import android.app.Application
import android.content.Context
import android.content.Intent

/**
 * Entry point of the running groups part. ModuleFactory.initializeRunningGroupsModule calls init at
 * app start.
 */
object RunningGroupsModule {

    /**
     * Readable from Java as a static field; only init can set it, through the private setter.
     */
    @JvmStatic
    lateinit var dependenciesProvider: RunningGroupsModuleDependenciesProvider
        private set

    private lateinit var launchIntentsProvider: RunningGroupsModuleLaunchIntentsProvider

    private lateinit var application: Application

    @JvmStatic
    fun init(
        application: Application,
        dependenciesProvider: RunningGroupsModuleDependenciesProvider,
        launchIntentsProvider: RunningGroupsModuleLaunchIntentsProvider
    ) {
        this.application = application
        this.dependenciesProvider = dependenciesProvider
        this.launchIntentsProvider = launchIntentsProvider
    }

    @JvmStatic
    fun runningGroupActivity(context: Context, groupUuid: String): Intent =
        launchIntentsProvider.runningGroupActivity(context, groupUuid)

    @JvmStatic
    fun announcementsActivity(context: Context, groupUuid: String): Intent =
        launchIntentsProvider.announcementsActivity(context, groupUuid)
}
