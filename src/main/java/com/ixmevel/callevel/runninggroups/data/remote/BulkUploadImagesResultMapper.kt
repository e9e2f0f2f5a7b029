/*
 * Turns a bulk image upload response into its picture IDs, throwing when the result code is not
 * the success code.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.BulkUploadImagesResponse

internal object BulkUploadImagesResultMapper : (BulkUploadImagesResponse) -> List<String> {
    override fun invoke(response: BulkUploadImagesResponse): List<String> {

        if (response.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success result code of ${response.resultCode}")
        }

        // An empty ID list still counts as success.
        return response.data.pictureIds
    }

}
