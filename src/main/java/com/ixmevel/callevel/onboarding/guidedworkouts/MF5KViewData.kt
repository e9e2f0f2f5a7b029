/*
 * Strings the intro screen shows and logs, with planType holding an analytics name.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

data class MF5KViewData(
    val description: String,
    val uuid: String,
    val planType: String,
    val name: String,
    val internalName: String
)
