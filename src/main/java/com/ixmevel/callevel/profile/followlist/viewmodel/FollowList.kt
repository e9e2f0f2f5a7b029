/*
 * Holds the displayed user rows, the total user count and the find-friends flag.
 */
package com.ixmevel.callevel.profile.followlist.viewmodel

data class FollowList(val users: List<UserInformation>, val totalUserCount: Int, val showFindFriendsCell: Boolean)
