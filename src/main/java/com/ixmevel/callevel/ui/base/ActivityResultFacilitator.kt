/*
 * Declares Rx ways to launch an intent for a result, each giving the result code and optional data
 * as one emission.
 */
package com.ixmevel.callevel.ui.base

import android.content.Intent
import io.reactivex.Single

interface ActivityResultFacilitator {
    fun startActivityForResultRx(intent: Intent, requestCode: Int): Single<ActivityResult>

    fun registerActivityForResultRx(intent: Intent, requestCode: Int): Single<ActivityResult>

    data class ActivityResult(
        val resultCode: Int,
        val data: Intent?
    )
}
