package com.ixmevel.callevel.settings.betaFeatures.data

/**
 * A feature that the user can switch on in the beta features screen.
 */
data class BetaFeature(
    val internalName: BetaFeatureInternalName,
    val isToggled: Boolean
)

/**
 * The beta features; readableVal is the name that analytics logs. None is offered now (the screen
 * then shows its empty view).
 */
enum class BetaFeatureInternalName(val readableVal: String)
