/*
 * Holds the dependencies provider set by init and hands out the registration processor obtained
 * from it.
 */
package com.ixmevel.callevel.virtualraces

import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor

object VirtualRacesModule {

    /**
     * Must be set through init before the first getRegistrationProcessor call; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var dependenciesProvider: VirtualRacesDependenciesProvider

    /**
     * The first result is cached, so a later init call does not change the processor returned.
     */
    private val registrationProcessorDelegate = lazy {
        dependenciesProvider.registrationProcessor
    }

    fun init(dependenciesProvider: VirtualRacesDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }

    // region Getters
    fun getRegistrationProcessor(): VirtualRaceRegistrationProcessor = registrationProcessorDelegate.value

    // endregion Getters
}
