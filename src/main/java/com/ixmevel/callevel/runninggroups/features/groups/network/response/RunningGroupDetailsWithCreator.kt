/*
 * Pairs a running group's details with its creator, which is null when no creator is given.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.ixmevel.callevel.respositories.creators.Creator

data class RunningGroupDetailsWithCreator(
    val detailsDTO: RunningGroupDetailsResponse.Data,
    val creator: Creator? = null
)
