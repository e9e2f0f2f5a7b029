/*
 * Lists the selectable app icon variants, each paired with a human-readable label.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

enum class CustomAppIconInternalName(val readableVal: String) {
    DEFAULT("Default"),
    MODERN("Modern"),
    INVERSE("Inverse"),
    LIGHT_GRADIENT("Light Gradient"),
    DARK_GRADIENT("Dark Gradient")
}
