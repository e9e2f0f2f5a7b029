package com.ixmevel.callevel.settings.privacy.privacySwitch

/**
 * Which way the confirm privacy switch modal switches the account.
 */
enum class PrivacyDialogType {
    SWITCH_TO_PRIVATE,
    SWITCH_TO_PUBLIC
}
