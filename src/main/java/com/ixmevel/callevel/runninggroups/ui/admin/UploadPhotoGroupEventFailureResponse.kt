/*
 * Turns a failed upload call's Throwable into the parsed server error body, or returns null.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.Gson
import retrofit2.HttpException
import java.io.IOException

data class UploadPhotoGroupEventFailureResponse(private val throwable: Throwable) {
    fun toError(): UploadPhotoGroupEventFailureResponseDTO? {
        // Requires an HttpException; any other Throwable fails this cast.
        val response = (throwable as HttpException).response()
        var error: UploadPhotoGroupEventFailureResponseDTO? = null
        val errorBody = response?.errorBody()
        val gson = Gson()
        val adapter = gson.getAdapter(UploadPhotoGroupEventFailureResponseDTO::class.java)
        try {
            // Gson's reflective adapter parses the body and hands the metadata field to
            // MetadataModelDeserializer.
            val errorResponse: UploadPhotoGroupEventFailureResponseDTO = adapter.fromJson(errorBody?.string())
            error = UploadPhotoGroupEventFailureResponseDTO(errorResponse.resultCode,
                errorResponse.description, errorResponse.metadata)
        } catch (e: IOException) {
            LogUtil.d("tag", "Error in parsing")
        }
        return error
    }
}
