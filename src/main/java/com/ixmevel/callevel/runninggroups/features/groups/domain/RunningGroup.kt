package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runninggroups.features.associations.domain.Association

/**
 * An object that represents all relevant data for a RunningGroup
 */
data class RunningGroup(
    val info: RunningGroupInfo,
    val joinStatus: RGJoinStatus,
    val memberStubs: List<RGMemberStub>,
    val associations: List<Association> = mutableListOf()
)
