/*
 * Holds drawable resource ids, description text and an ID for a pack.
 */
package com.ixmevel.callevel.runningpacks

import androidx.annotation.DrawableRes

data class MyFirst5KImmutableRunningPack(@DrawableRes val packTitleImage: Int, @DrawableRes val packBackgroundImage: Int, val packDescription: String, val packID: String)
