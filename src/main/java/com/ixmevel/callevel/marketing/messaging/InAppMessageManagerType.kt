/*
 * Declares an in-app message manager: an event stream, a visibility flag, check and show calls
 * that may throw JSONException, and dispose.
 */
package com.ixmevel.callevel.marketing.messaging

import io.reactivex.Observable
import org.json.JSONException

interface InAppMessageManagerType {
    val events: Observable<InAppMessageManagerEvent>
    val isDialogVisible: Boolean

    fun dispose()

    @Throws(JSONException::class)
    fun isRequiredToShowInAppMessage(): Boolean

    @Throws(JSONException::class)
    fun showIfRequired()
}
