/*
 * Pairs a member count with a list; nothing enforces they match.
 */
package com.ixmevel.callevel.runninggroups.features.groups.domain

data class RGMembersList(
        val numMembers: Int,
        val membersList: List<RGMember>
)
