package com.ixmevel.callevel.training.creator.welcome

/**
 * Describes how the creator group welcome screen was entered
 */
enum class JoinCreatorGroupOrigin {
    /**
     * Used if the user has come to the app via a deeplink
     */
    DEEP_LINK,

    /**
     * Used if the user has organically navigated to the creator group from the app
     */
    ORGANIC
}
