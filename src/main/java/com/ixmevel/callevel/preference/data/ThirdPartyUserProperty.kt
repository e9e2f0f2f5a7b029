/*
 * Lists the four user properties sent to third-party analytics and maps each one to the validator
 * flag that says whether it still needs collecting.
 */
package com.ixmevel.callevel.preference.data

import com.ixmevel.callevel.preference.settings.ThirdPartyUserPropertiesValidatorInterface

enum class ThirdPartyUserProperty {
    GENDER, AGE, APP_LANGUAGE, HAS_PUSH_PERMISSION;

    fun shouldCollect(thirdPartyUserPropertySettings: ThirdPartyUserPropertiesValidatorInterface ): Boolean {
        // An exhaustive when with no else, so a new constant won't compile until its flag is
        // mapped.
        return when (this) {
            GENDER -> thirdPartyUserPropertySettings.shouldCollectGender
            AGE -> thirdPartyUserPropertySettings.shouldCollectAge
            APP_LANGUAGE -> thirdPartyUserPropertySettings.shouldCollectAppLanguage
            HAS_PUSH_PERMISSION -> thirdPartyUserPropertySettings.shouldCollectHasPushPermission
        }
    }
}
