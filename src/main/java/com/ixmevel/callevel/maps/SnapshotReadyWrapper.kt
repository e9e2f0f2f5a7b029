/*
 * Lambda-friendly callback receiving a map snapshot together with its trip's UUID.
 */
package com.ixmevel.callevel.maps

import android.graphics.Bitmap
import java.util.UUID

fun interface SnapshotReadyWrapper {
    fun onSnapshotReady(snapshot: Bitmap, tripUuid: UUID)
}
