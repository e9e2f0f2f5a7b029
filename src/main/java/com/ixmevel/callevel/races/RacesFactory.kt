/*
 * A thin pass-through: each method returns what the RacesModule method of the same name returns.
 */
package com.ixmevel.callevel.races

import android.content.Context
import com.ixmevel.callevel.virtualraces.VirtualEventProvider
import com.ixmevel.callevel.virtualraces.VirtualRacePersistor
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor

/** The races screens' access to the race store, the race service and registration. */
object RacesFactory {
    fun eventProvider(context: Context): VirtualEventProvider = RacesModule.provider(context)

    fun validator(context: Context): VirtualRaceValidator = RacesModule.validator(context)

    /**
     * Takes no context because RacesModule uses the application context it stored in init, so
     * calling this before init throws.
     */
    fun persistor(): VirtualRacePersistor = RacesModule.persistor()

    fun registrationProcessor(context: Context): VirtualRaceRegistrationProcessor =
        RacesModule.registrationProcessor(context)
}
