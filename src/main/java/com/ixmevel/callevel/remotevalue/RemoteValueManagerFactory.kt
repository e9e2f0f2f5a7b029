package com.ixmevel.callevel.remotevalue

import com.ixmevel.callevel.firebase.FirebaseFactory

/**
 * Gives the features that read remote values through this package's provider type the app's one
 * remote value manager.
 */
object RemoteValueManagerFactory {
    @JvmStatic
    fun getProvider(): RemoteValueProvider = FirebaseFactory.remoteValueManager
}
