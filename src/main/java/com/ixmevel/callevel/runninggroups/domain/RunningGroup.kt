/*
 * Bundles a group's info, join status, member stubs, creators and associations, comparing and
 * hashing by all five so equal groups behave as one key in hashed collections.
 */
package com.ixmevel.callevel.runningGroups.domain

import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation

class RunningGroup(
        val info: RunningGroupInfo,
        val joinStatus: RunningGroupJoinStatus,
        private val memberStubs: List<Any>,
        val creators: List<RunningGroupCreator> = ArrayList(),
        val associations: List<RunningGroupAssociation> = ArrayList()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningGroup) return false

        if (info != other.info) return false
        if (joinStatus != other.joinStatus) return false
        if (memberStubs != other.memberStubs) return false
        // List equality is element-wise and order-sensitive, so the same creators in another order
        // make two groups unequal.
        if (creators != other.creators) return false
        if (associations != other.associations) return false

        return true
    }

    override fun hashCode(): Int {
        var result = info.hashCode()
        result = 31 * result + joinStatus.hashCode()
        result = 31 * result + memberStubs.hashCode()
        result = 31 * result + creators.hashCode()
        result = 31 * result + associations.hashCode()
        return result
    }

    override fun toString(): String {
        return "RunningGroup(info=$info, joinStatus=$joinStatus, memberStubs=$memberStubs, creators=$creators, associations=$associations)"
    }
}
