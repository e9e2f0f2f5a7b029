/*
 * Builds each audio coaching component once and caches it for the process. Each getter returns its
 * cached field if it is set; otherwise it constructs the object, wires it from the other getters,
 * stores it and returns it, so repeated calls share one object. The content and state repositories
 * are shared by the model provider, the enroller and the workout completer. The file manager
 * listens to that same enroller and completer, so asking for appLaunchTaskRunner builds most of
 * the graph in one pass.
 */
package com.ixmevel.callevel.audioCoaching

import android.content.Context

import com.ixmevel.callevel.GlobalAppEventBroadcaster
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingRepositoryFactory
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncFactory
import com.ixmevel.callevel.audioCoaching.repository.content.AudioCoachingContentRepository
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStateRepository
import com.ixmevel.callevel.media.MediaFileValidator
import com.ixmevel.callevel.audiocue.player.media.MusicPlayer
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.util.download.DownloadManagerFileDownloader
import com.ixmevel.callevel.util.filemanagement.InternalStorageFileManager
import com.ixmevel.callevel.web.RKURLCreator

object AudioCoachingFactory {
    /**
     * Each field stays null until its getter first runs and is never cleared here, so later calls
     * ignore whatever context they pass.
     */
    private var appLaunchTaskRunnerInstance: AudioCoachingAppLaunchTaskRunner? = null
    private var navHelperInstance: AudioCoachingNavHelper? = null
    private var enrollerInstance: AudioCoachingPlanEnroller? = null
    private var fileManagerInstance: AudioCoachingWorkoutFileManager? = null
    private var modelProviderInstance: AudioCoachingPlanModelProvider? = null
    private var workoutCompleterInstance: AudioCoachingWorkoutCompleter? = null
    private var contentRepository: AudioCoachingContentRepository? = null
    private var stateRepository: AudioCoachingStateRepository? = null

    @JvmStatic
    fun appLaunchTaskRunner(context: Context): AudioCoachingAppLaunchTaskRunner {
        // Building the runner also creates the nav helper, model provider, repositories, enroller,
        // workout completer and file manager if they don't exist yet, because it asks for the nav
        // helper and file manager through this object's getters.
        return if (appLaunchTaskRunnerInstance != null) {
            appLaunchTaskRunnerInstance!!
        } else {
            val globalAppEventBroadcaster = GlobalAppEventBroadcaster.getInstance(context.applicationContext).events
            val audioCoachingContentScheduler = AudioCoachingSyncFactory.getContentSyncScheduler(context.applicationContext)
            val audioCoachingStateScheduler = AudioCoachingSyncFactory.getStateSyncScheduler(context.applicationContext)
            val cleanupWorker = AudioCoachingRepositoryFactory.cleanupWorker(context.applicationContext)
            val navHelper = navHelper(context.applicationContext)
            val rkPreferenceManager = RKPreferenceManager.getInstance(context.applicationContext)
            val fileManager = fileManager(context)
            AudioCoachingAppLaunchTaskRunnerImpl(globalAppEventBroadcaster,
                    audioCoachingContentScheduler,
                    audioCoachingStateScheduler,
                    cleanupWorker,
                    rkPreferenceManager,
                    navHelper,
                    fileManager)
                        .also { appLaunchTaskRunnerInstance = it }
        }
    }

    private fun getContentRepository(context: Context): AudioCoachingContentRepository {
        // The Elvis operator with also asks the repository factory only once and caches the result
        // for every later caller; getStateRepository below works the same way.
        return contentRepository ?: AudioCoachingRepositoryFactory.contentRepository(context).also { contentRepository = it }
    }

    private fun getStateRepository(context: Context): AudioCoachingStateRepository {
        return stateRepository ?: AudioCoachingRepositoryFactory.stateRepository(context).also { stateRepository = it }
    }

    @JvmStatic
    fun navHelper(context: Context): AudioCoachingNavHelper {
        return if (navHelperInstance != null) {
            navHelperInstance!!
        } else {
            // Built through newInstance with the shared model provider and preferences, so the
            // first nav helper request also builds the model provider and both repositories.
            AudioCoachingNavHelperImpl
                    .newInstance(modelProvider(context.applicationContext),
                            RKPreferenceManager.getInstance(context.applicationContext))
                    .also { navHelperInstance = it }
        }
    }

    fun enroller(context: Context): AudioCoachingPlanEnroller {
        return if (enrollerInstance != null) {
            enrollerInstance!!
        } else {
            // Receives the same state repository object that the model provider and workout
            // completer use.
            AudioCoachingPlanEnrollerImpl(getStateRepository(context))
                    .also { enrollerInstance = it }
        }
    }

    fun fileManager(context: Context): AudioCoachingWorkoutFileManager {
        return if (fileManagerInstance != null) {
            fileManagerInstance!!
        } else {
            val fileManager = InternalStorageFileManager.newInstance(context.applicationContext)
            val fileDownloader = DownloadManagerFileDownloader.newInstance(context.applicationContext)
            val musicPlayer = MusicPlayer.newInstance(context.applicationContext)
            val mediaFileValidator = MediaFileValidator(fileManager, musicPlayer)
            val modelProvider = modelProvider(context)

            // Taken from the cached enroller, so the file manager sees plan actions from the same
            // enroller that other callers get; completionEvents below comes from the cached
            // completer in the same way.
            val enrollmentEvents = enroller(context).planActionStatus

            val workoutCompleter = workoutCompleter(context.applicationContext)
            val completionEvents = workoutCompleter.completionEvents

            AudioCoachingWorkoutFileManagerImpl(fileManager,
                    fileDownloader,
                    mediaFileValidator,
                    modelProvider,
                    enrollmentEvents,
                    completionEvents)
                            .also { fileManagerInstance = it }
        }
    }

    fun modelProvider(context: Context): AudioCoachingPlanModelProvider {
        return if (modelProviderInstance != null) {
            modelProviderInstance!!
        } else {
            // Combines both cached repositories with a HardCodedWellKnownAudioCoachingPlanIds
            // built on a new RKURLCreator. The nav helper, file manager and workout completer all
            // depend on this one instance.
            AudioCoachingPlanModelProviderImpl(getContentRepository(context),
                    getStateRepository(context),
                    HardCodedWellKnownAudioCoachingPlanIds(RKURLCreator()))
                            .also { modelProviderInstance = it }
        }
    }

    fun workoutCompleter(context: Context): AudioCoachingWorkoutCompleter {
        return if (workoutCompleterInstance != null) {
            workoutCompleterInstance!!
        } else {
            // Builds the completer from the cached state repository and model provider, so it
            // works against the same objects as the rest of the graph.
            AudioCoachingWorkoutCompletionImpl(getStateRepository(context), 0.8, modelProvider(context)).also { workoutCompleterInstance = it }
        }
    }
}
