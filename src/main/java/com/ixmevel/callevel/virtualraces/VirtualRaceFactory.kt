package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.GlobalAppEventBroadcaster
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceDeepLinkRegistrationProcessor
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor

/**
 * Central point of creation for all Virtual Race components/singletons.
 *
 */
object VirtualRaceFactory {
    /**
     * A cached manager shared by provider, validator and liveTripHelper; reset() clears it.
     */
    private var instance: VirtualRaceManager? = null  // Manager singleton instance.

    /*
     * Access to the VirtualRace manager instance.  Create if needed.
     */
    private fun getInstance(context: Context): VirtualRaceManager {
      // On first use, or after a reset, the manager is fetched and cached, so later calls return
      // the same object.
      return instance ?: VirtualRaceManager.getInstance(context).also { instance = it }
    }

    /**
     * Provides the VirtualEventProvider singleton.
     * @param context context needed if creating instance.
     * @return the VirtualEventProvider singleton
     */
    fun provider(context: Context) : VirtualEventProvider = getInstance(context)

    /**
     * Provides the VirtualRaceValidator singleton.
     * @param context context needed if creating instance.
     * @return the VirtualRaceValidator singleton
     */
    fun validator(context: Context) : VirtualRaceValidator = getInstance(context)

    /**
     * Provides a freshly allocated instance.
     * @param context context needed if creating instance.
     * @return a new VirtualRacePersistor instance
     */
    @JvmStatic fun persistor(context: Context) : VirtualRacePersistor = VirtualRaceDatabaseManagerWrapper.newInstance(context)

    /**
     * Provides the VirtualRaceRegistrationProcessor singleton.
     * @param context context needed to create instance, if necessary.
     * @return the VirtualRaceRegistrationProcessor singleton.
     */
    @JvmStatic fun registrationProcessor(context: Context) : VirtualRaceRegistrationProcessor = VirtualRaceDeepLinkRegistrationProcessor.getInstance(context)

    /**
     * Provides the registration holder (the race registration a deep link carried) over the
     * registration processor.
     * @param context context needed to create the processor, if necessary.
     */
    @JvmStatic fun registrationHolder(context: Context) : VirtualRaceRegistrationHolder =
        VirtualRaceProcessorRegistrationHolder(registrationProcessor(context))

    /**
     * Subscribes to environment updates and clean up the class if environment has changed
     */
    private fun subscribeToEnvironmentUpdates(context: Context) {
        // The subscription is never disposed. Each init call adds another one, and each
        // environment change then calls reset() once per subscription.
        AppEnvironmentProviderFactory.create(context).environmentUpdates
                .subscribe({ reset() }, {
                    // Errors are only logged. After onError the stream ends, so later environment
                    // changes no longer reset anything.
                    LogUtil.e(TAG, "Error when processing environment updates")
                })
    }

    /**
     * Provides the VirtualRacesAppLaunchTask AppLaunchTask
     * @param context context needed to create app launch task.
     * @return the VirtualRacesAppLaunchTask instance
     */
    @JvmStatic fun syncTask(context: Context) : AppLaunchTask = VirtualRacesAppLaunchTask.newInstance(context.applicationContext)

    /**
     * The launch-task runner, made once: it subscribes to the app's global events when created.
     */
    private var appLaunchTaskRunnerInstance: VirtualRaceAppLaunchTaskRunner? = null

    /**
     * Provides the VirtualRaceAppLaunchTaskRunner singleton.
     * @param context context needed if creating instance.
     * @return the VirtualRaceAppLaunchTaskRunner singleton
     */
    @JvmStatic fun appLaunchTaskRunner(context: Context): VirtualRaceAppLaunchTaskRunner =
        appLaunchTaskRunnerInstance ?: VirtualRaceAppLaunchTaskRunnerImpl(
            GlobalAppEventBroadcaster.getInstance(context.applicationContext).events,
            provider(context.applicationContext),
            VirtualRaceCacheManager,
            UserSettingsFactory.getInstance(context.applicationContext)
        ).also { appLaunchTaskRunnerInstance = it }

    /**
     * Provides the VirtualRaceLiveTripHelper singleton.
     * @param context context needed if creating instance.
     * @return the VirtualRaceLiveTripHelper singleton
     */
    fun liveTripHelper(context: Context): VirtualRaceLiveTripHelper = getInstance(context)

    /**
     * Subscribes to environment updates for the lifetime of the process.
     * @param applicationContext the application context
     */
    fun init(applicationContext: Context) = subscribeToEnvironmentUpdates(applicationContext)

    /**
     * Reset factory's singleton instance(s) forcing creation of new instances
     */
    fun reset() {
        // Clears the manager's own singleton first; otherwise the next getInstance would get the
        // old manager back and cache it again.
        VirtualRaceManager.reset()

        instance = null
    }

    private val TAG = VirtualRaceFactory::class.java.simpleName

}
