/*
 * Holds invitees in two separate lists: user ids and email addresses.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

data class GroupChallengeInvites(val userIds: List<Long>, val emails: List<String>)
