package com.ixmevel.callevel.achievements

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixmevel.callevel.achievements.api.AchievementsApi
import com.ixmevel.callevel.achievements.api.AchievementsApiFactory
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.achievements.models.ui.Achievements.MyFirstStepsDetails
import com.ixmevel.callevel.achievements.ui.AchievementCollectionActivity
import com.ixmevel.callevel.achievements.ui.compose.AchievementBadge
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.filestorage.FileStorage
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable

/**
 * Entry point of the achievements part. ModuleFactory.initializeAchievementsModule calls init at
 * app start, before any achievement screen reads the dependencies.
 */
object AchievementsModule {

    lateinit var dependenciesProvider: AchievementsModuleDependenciesProvider
        private set

    /**
     * One manager serves, updates and prefetches the achievements, so its memory cache is shared.
     */
    private var progressAchievementsManager: ProgressAchievementsManager? = null

    private var environmentSubscription: Disposable? = null

    @JvmStatic
    fun init(app: Application, dependenciesProvider: AchievementsModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }

    @SuppressLint("CheckResult")
    @Synchronized
    private fun manager(context: Context): ProgressAchievementsManager =
        progressAchievementsManager ?: ProgressAchievementsManager(
            signedInApi(context.applicationContext),
            FileStorage(context.applicationContext)
        ).also {
            progressAchievementsManager = it
            // Drop the cached manager (and its API client) whenever the environment changes
            environmentSubscription?.dispose()
            environmentSubscription = AppEnvironmentProviderFactory.create(context).environmentUpdates.subscribe(
                { progressAchievementsManager = null },
                { logE("Error when processing environment updates") }
            )
        }

    /** Builds its web client at each call, so the call carries the token of the user signed in then. */
    private fun signedInApi(context: Context) = object : AchievementsApi {
        override fun getAchievementsSummary() = AchievementsApiFactory.getAchievementsApi(context).getAchievementsSummary()
        override fun getAllAchievements() = AchievementsApiFactory.getAchievementsApi(context).getAllAchievements()
        override fun getAchievementsCollection(collectionUUID: String) =
            AchievementsApiFactory.getAchievementsApi(context).getAchievementsCollection(collectionUUID)
        override fun getAchievementDetails(achievementUUID: String) =
            AchievementsApiFactory.getAchievementsApi(context).getAchievementDetails(achievementUUID)
    }

    @JvmStatic
    fun achievementsProvider(context: Context): AchievementsProvider = manager(context)

    @JvmStatic
    fun syncTask(context: Context): AchievementsUpdater = manager(context)

    /**
     * Prefetches the achievement data at app launch.
     */
    @JvmStatic
    fun appLaunchTask(context: Context): AppLaunchTask = manager(context)

    @JvmStatic
    fun getMyFirstSteps(context: Context): Maybe<MyFirstStepsDetails> =
        achievementsProvider(context).fetchMyFirstStepsAchievementDetails()

    @Composable
    fun achievementBadgeComposable(achievementData: UIAchievementData, modifier: Modifier) {
        AchievementBadge(achievementData, modifier)
    }

    /**
     * The user's own achievements screen, opened from the Me tab's screens (records, My First
     * Steps): the app's achievements screen as the dependencies provider names it.
     */
    @JvmStatic
    fun getAchievementActivityMeInstance(context: Context): Intent =
        dependenciesProvider.intentForAchievementScreen()

    /**
     * The collection screen of the given type; source names the screen that opened it.
     */
    @JvmStatic
    fun getCollectionActivity(context: Context, collectionType: AchievementCollection.Type, source: String): Intent =
        AchievementCollectionActivity.newIntent(context, collectionType, source)
}
