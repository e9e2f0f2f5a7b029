package com.ixmevel.callevel.friends.ui.followlist.type

import com.ixmevel.callevel.profile.followlist.viewmodel.ListType

/**
 * The ListType of this part, under the name these files use.
 */
typealias FollowListType = ListType
