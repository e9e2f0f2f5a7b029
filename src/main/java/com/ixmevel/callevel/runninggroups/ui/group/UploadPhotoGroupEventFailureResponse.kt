/*
 * Wraps a failed upload's Throwable. toError parses the HTTP error body into
 * UploadPhotoGroupEventFailureResponseDTO with a new Gson adapter, and returns null when reading
 * fails with IOException.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.Gson
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.HttpException

data class UploadPhotoGroupEventFailureResponse(
        private val throwable: Throwable
) {
    fun toError(): UploadPhotoGroupEventFailureResponseDTO? {
        // The caller must pass an HttpException; the cast throws ClassCastException for any other
        // Throwable.
        val httpException = throwable as HttpException
        val body: ResponseBody? = httpException.response()?.errorBody()

        val gson = Gson()
        val adapter = gson
                .getAdapter(UploadPhotoGroupEventFailureResponseDTO::class.java)
        try {
            // Nested metadata goes through MetadataModelDeserializer. Only IOException is caught,
            // so other parse exceptions reach the caller.
            val response: UploadPhotoGroupEventFailureResponseDTO = adapter.fromJson(body?.string())
            return UploadPhotoGroupEventFailureResponseDTO(response.resultCode, response.description, response.metadata)
        }
        catch (exception: IOException){
            LogUtil.d("tag", "Error in parsing")
        }
        return null
    }
}
