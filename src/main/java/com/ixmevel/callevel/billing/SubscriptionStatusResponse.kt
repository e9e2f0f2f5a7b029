/*
 * Pairs each subscription status string with an active flag. fromServerValue needs an exact,
 * case-sensitive match and returns null for any unknown string.
 */
package com.ixmevel.callevel.billing

@Suppress("UNUSED")
enum class SubscriptionStatusResponse(val serverValue: String, val isActive: Boolean) {
    INACTIVE("INACTIVE", isActive = false),
    ACTIVE_NO_TRIAL("ACTIVE_NO_TRIAL", isActive = true),
    ACTIVE_WITH_TRIAL("ACTIVE_WITH_TRIAL", isActive = true);

    companion object {
        fun fromServerValue(serverValue: String): SubscriptionStatusResponse? {
            return values().find { it.serverValue == serverValue }
        }
    }
}
