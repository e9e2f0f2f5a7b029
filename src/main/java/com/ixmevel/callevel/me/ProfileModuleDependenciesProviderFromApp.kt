package com.ixmevel.callevel.me

import com.ixmevel.callevel.profile.ProfileModuleDependenciesProvider

/**
 * The app's side of the profile part's dependencies.
 */
class ProfileModuleDependenciesProviderFromApp : ProfileModuleDependenciesProvider
