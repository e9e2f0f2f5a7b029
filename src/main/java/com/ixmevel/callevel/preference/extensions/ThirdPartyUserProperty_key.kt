@file:JvmName("ThirdPartyUserProperty_keyKt")

package com.ixmevel.callevel.preference.extensions

import com.ixmevel.callevel.preference.data.ThirdPartyUserProperty

/**
 * The name a user property is sent under to third-party analytics.
 */
fun ThirdPartyUserProperty.getKey(): String = when (this) {
    ThirdPartyUserProperty.GENDER -> "Gender"
    ThirdPartyUserProperty.AGE -> "Age"
    ThirdPartyUserProperty.APP_LANGUAGE -> "App Language"
    ThirdPartyUserProperty.HAS_PUSH_PERMISSION -> "Has Push Permission"
}
