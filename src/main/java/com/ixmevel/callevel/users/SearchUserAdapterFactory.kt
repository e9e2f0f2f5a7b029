package com.ixmevel.callevel.users

import com.ixmevel.callevel.profile.followlist.adapter.UserAdapter

/**
 * Search results get a newly built UserAdapter on every call.
 */
internal object SearchUserAdapterFactory : () -> UserAdapter {
    override fun invoke(): UserAdapter {
        return UserAdapter()
    }
}
