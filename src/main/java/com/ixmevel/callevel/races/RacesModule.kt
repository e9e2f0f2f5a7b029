package com.ixmevel.callevel.races

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.virtualraces.racestab.DiscoverRacesFragment
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRaceFactory
import com.ixmevel.callevel.virtualraces.VirtualRaceLiveTripHelper
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.cache.VirtualRaceCacheManager
import com.ixmevel.callevel.virtualraces.debug.VirtualRaceDebugActivity
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadge
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteWarningDialog
import com.ixmevel.callevel.virtualraces.navigation.VirtualRacesMenuOptionBadgeManager
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor
import io.reactivex.Single

/**
 * Entry point of the virtual races feature. The app calls init at start with what the races
 * screens take from it; the races themselves come from VirtualRaceFactory.
 */
object RacesModule {
    private lateinit var applicationContext: Context

    lateinit var dependenciesProvider: RacesModuleDependenciesProvider
        private set
    lateinit var launchIntentsProvider: RacesModuleLaunchIntentsProvider
        private set
    lateinit var externalWorkProvider: RacesModuleExternalWorkProvider
        private set

    /** A new Discover races tab each time, for the Explore tab to add. */
    val discoverRacesFragmentInstance: DiscoverRacesFragment
        get() = DiscoverRacesFragment.newInstance()

    @JvmStatic
    fun init(
        app: Application,
        dependenciesProvider: RacesModuleDependenciesProvider,
        launchIntentsProvider: RacesModuleLaunchIntentsProvider,
        externalWorkProvider: RacesModuleExternalWorkProvider
    ) {
        applicationContext = app.applicationContext
        this.dependenciesProvider = dependenciesProvider
        this.launchIntentsProvider = launchIntentsProvider
        this.externalWorkProvider = externalWorkProvider
        // The race lists' cache policy, which the race manager, registration and debug store use.
        VirtualRaceCacheManager.initialize(applicationContext)
        VirtualRaceFactory.init(applicationContext)
    }

    @JvmStatic
    fun provider(context: Context): VirtualEventProvider = VirtualRaceFactory.provider(context)

    @JvmStatic
    fun validator(context: Context): VirtualRaceValidator = VirtualRaceFactory.validator(context)

    @JvmStatic
    fun persistor(): VirtualRacePersistor = VirtualRaceFactory.persistor(applicationContext)

    @JvmStatic
    fun registrationProcessor(context: Context): VirtualRaceRegistrationProcessor =
        VirtualRaceFactory.registrationProcessor(context)

    @JvmStatic
    fun raceLiveTripHelper(context: Context): VirtualRaceLiveTripHelper = VirtualRaceFactory.liveTripHelper(context)

    @JvmStatic
    fun racesAppLaunchTask(): AppLaunchTask = VirtualRaceFactory.syncTask(applicationContext)

    @JvmStatic
    fun getRacesMenuOptionBadge(context: Context): VirtualRacesMenuOptionBadge =
        VirtualRacesMenuOptionBadgeManager.getInstance(context)

    /** The virtual races developer screen, for the debug settings. */
    @JvmStatic
    fun getVirtualRacesDebugActivityLaunchIntent(context: Context): Intent =
        VirtualRaceDebugActivity.newIntent(context)

    /**
     * Shows the live trip's "race not finished yet" warning under [tag]; the Single emits true to
     * keep racing and false when the user is done, and the dialog dismisses itself either way.
     */
    @JvmStatic
    fun getVirtualRaceIncompleteWarningDialog(
        fragmentManager: FragmentManager,
        tag: String,
        raceDto: VirtualRaceIncompleteDto
    ): Single<Boolean> {
        val dialog = VirtualRaceIncompleteWarningDialog.newInstance(raceDto)
        dialog.show(fragmentManager, tag)
        return dialog.continueRacingEvent
    }
}
