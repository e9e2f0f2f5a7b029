package com.ixmevel.callevel.training.creator

/**
 * General mutually-exclusive states representing the outcome of a group welcome request/initiation.
 */
enum class CreatorGroupWelcomeStatus {
    /**
     * Only two outcomes exist, so a `when` over this enum needs no else branch.
     */
    SUCCESS,

    FAILURE
}
