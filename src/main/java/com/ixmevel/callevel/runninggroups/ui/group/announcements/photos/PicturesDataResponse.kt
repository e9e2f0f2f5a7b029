/*
 * Parcelable wrapper holding a list of picture id strings.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PicturesDataResponse(
    val pictureIds: List<String>
) : Parcelable
