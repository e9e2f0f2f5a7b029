package com.ixmevel.callevel.profile

/**
 * What the profile part needs from the app; ModuleFactory hands it over at start.
 */
interface ProfileModuleDependenciesProvider
