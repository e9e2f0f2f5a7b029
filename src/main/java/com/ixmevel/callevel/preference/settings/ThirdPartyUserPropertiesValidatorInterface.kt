package com.ixmevel.callevel.preference.settings

import com.ixmevel.callevel.preference.data.ThirdPartyUserProperty

/**
 * Which third-party analytics user properties still need to be sent. A property counts as
 * collected once it has been sent, until the stored state is cleared.
 */
interface ThirdPartyUserPropertiesValidatorInterface {
    val shouldCollectGender: Boolean
    val shouldCollectAge: Boolean
    val shouldCollectAppLanguage: Boolean
    val shouldCollectHasPushPermission: Boolean

    fun markPropertyCollected(property: ThirdPartyUserProperty)
}
