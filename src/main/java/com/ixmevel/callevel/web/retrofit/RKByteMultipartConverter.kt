/*
 * Wraps raw bytes as a multipart form-data part with a given content type, ready for a multipart
 * upload call.
 */
package com.ixmevel.callevel.web.retrofit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object RKByteMultipartConverter {

    @JvmStatic
    fun toMultiPartFile(name: String, filename: String, mimeType: String, bytes: ByteArray): MultipartBody.Part {
        // If the MIME string cannot be parsed, the media type becomes null and the part is sent
        // with no content type.
        val requestFile: RequestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, filename, requestFile)
    }

    @JvmStatic
    fun toMultiPartFile(name: String, mimeType: String, bytes: ByteArray): MultipartBody.Part {
        val requestFile: RequestBody = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        // The form-field name is reused as the filename.
        return MultipartBody.Part.createFormData(name, name, requestFile)
    }
}
