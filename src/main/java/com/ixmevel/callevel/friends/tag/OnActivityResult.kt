/*
 * Event carrying the request code, result code and optional result Intent.
 */
package com.ixmevel.callevel.friends.tag

import android.content.Intent

data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ViewEvent()
