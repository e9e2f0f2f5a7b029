/*
 * Creates a fresh UserAdapter on each call; this factory keeps no instance.
 */
package com.ixmevel.callevel.users

import com.ixmevel.callevel.profile.followlist.adapter.UserAdapter

internal object FollowingUserAdapterFactory : () -> UserAdapter {
    override fun invoke(): UserAdapter {
        return UserAdapter()
    }
}
