package com.ixmevel.callevel.challenges

import android.app.Application

/**
 * Entry point of the challenges part. ModuleFactory.initializeChallengesModule calls init at app
 * start, before any challenge screen or persister reads the providers below.
 */
object ChallengesModule {

    lateinit var dependenciesProvider: ChallengesModuleDependenciesProvider
        private set

    lateinit var externalWorkProvider: ChallengesModuleExternalWorkProvider
        private set

    lateinit var launchIntentsProvider: ChallengesModuleLaunchIntentsProvider
        private set

    @JvmStatic
    fun init(
        app: Application,
        dependenciesProvider: ChallengesModuleDependenciesProvider,
        externalWorkProvider: ChallengesModuleExternalWorkProvider,
        launchIntentsProvider: ChallengesModuleLaunchIntentsProvider
    ) {
        this.dependenciesProvider = dependenciesProvider
        this.externalWorkProvider = externalWorkProvider
        this.launchIntentsProvider = launchIntentsProvider
    }
}
