/*
 * Maps each CreateInvitationLinkResponse to its inviteUrl string, so a stream of link responses
 * becomes a stream of plain URLs.
 */
package com.ixmevel.callevel.friends.add

import com.ixmevel.callevel.api.responses.CreateInvitationLinkResponse

import kotlin.jvm.internal.Lambda

internal class `FindFriendsPresenter$inviteLink$1` internal constructor() :
    Lambda<String>(1), Function1<CreateInvitationLinkResponse, String> {

    override fun invoke(it: CreateInvitationLinkResponse): String {
        return it.inviteUrl
    }

    /**
     * A single stateless INSTANCE is shared by every caller of this mapping.
     */
    companion object {
        @JvmField
        val INSTANCE = `FindFriendsPresenter$inviteLink$1`()
    }
}
