/*
 * Pulls the picture id out of an image upload reply when its result code is success; any other
 * code throws with that code in the message.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.ui.admin.UploadImageResponse

internal object UploadImageResult: Function1<UploadImageResponse, String> {
    override fun invoke(response: UploadImageResponse) =
        if (response.resultCode == WebServiceResult.Success.resultCode) {
            response.data.pictureId
        } else {
            throw Exception("Received non-success result code of ${response.resultCode}")
        }
}
