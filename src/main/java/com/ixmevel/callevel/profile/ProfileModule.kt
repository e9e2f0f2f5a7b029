package com.ixmevel.callevel.profile

import android.content.Context

/**
 * Entry point of the profile part for the screens of other parts.
 */
object ProfileModule {
    lateinit var dependenciesProvider: ProfileModuleDependenciesProvider
        private set

    @JvmStatic
    fun init(dependenciesProvider: ProfileModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }

    fun getProfilePictureUrlProvider(context: Context): ProfilePictureUrlProvider = ProfilePictureUrlProviderImpl(context)
}
