package com.ixmevel.callevel.ui.base

/**
 * Holds what the UI base classes need from the app; ModuleFactory.initializeUiModule sets it at start.
 */
object BaseFactory {
    @JvmStatic
    lateinit var liveTripLauncher: LiveTripLauncher

    @JvmStatic
    lateinit var permissionsFacilitatorCreator: PermissionsFacilitatorCreator
}
