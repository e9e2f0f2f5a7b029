/*
 * Names the available icons. Each constant's readableVal is the text passed to the selection
 * analytics logger, so renaming it changes the logged values.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

//used as the analytics event value supplied
enum class CustomAppIconInternalName(val readableVal: String) {
    DEFAULT(readableVal = "Default"),
    MODERN(readableVal = "Modern"),
    INVERSE(readableVal = "Inverse"),
    LIGHT_GRADIENT(readableVal = "Light Gradient"),
    DARK_GRADIENT(readableVal = "Dark Gradient");
}
