/*
 * Gives the virtual races module its registration processor, built from the application context
 * through VirtualRaceDeepLinkRegistrationProcessor.getInstance.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceDeepLinkRegistrationProcessor
import com.ixmevel.callevel.virtualraces.registration.VirtualRaceRegistrationProcessor

class VirtualRacesDependenciesProviderFromApp(applicationContext: Context): VirtualRacesDependenciesProvider {

    /**
     * Kotlin lazy builds the processor on the first getRegistrationProcessor call, synchronized by
     * default, and returns the same instance afterwards.
     */
    private val registrationProcessorDelegate = lazy {
        VirtualRaceDeepLinkRegistrationProcessor.getInstance(applicationContext)
    }
    override fun getRegistrationProcessor(): VirtualRaceRegistrationProcessor {
        return registrationProcessorDelegate.value
    }

}
