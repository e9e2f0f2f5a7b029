package com.ixmevel.callevel.achievements

import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.achievements.ui.AchievementCollectionActivity
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection

/**
 * Entry point of the achievements part. ModuleFactory.initializeAchievementsModule calls init at
 * app start, before any achievement screen reads the dependencies.
 */
object AchievementsModule {

    lateinit var dependenciesProvider: AchievementsModuleDependenciesProvider
        private set

    @JvmStatic
    fun init(app: Application, dependenciesProvider: AchievementsModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }

    /**
     * The collection screen of the given type; source names the screen that opened it.
     */
    @JvmStatic
    fun getCollectionActivity(context: Context, collectionType: AchievementCollection.Type, source: String): Intent =
        AchievementCollectionActivity.newIntent(context, collectionType, source)
}
