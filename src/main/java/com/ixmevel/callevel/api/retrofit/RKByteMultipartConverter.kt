/*
 * Wraps raw bytes as an OkHttp multipart form-data part: the bytes become a request body tagged
 * with the given MIME type, and that body is placed under a form field name and filename.
 */
package com.ixmevel.callevel.api.retrofit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Converter from byte [] to files used for multipart form requests
 */
object RKByteMultipartConverter {
    @JvmStatic
    @Suppress("MagicNumber")
    fun toMultiPartFile(
        name: String,
        filename: String,
        mimeType: String,
        bytes: ByteArray
    ): MultipartBody.Part {
        // If mimeType cannot be parsed, toMediaTypeOrNull yields null and the body carries no
        // content type.
        val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, filename, body)
    }

    @JvmStatic
    @Suppress("MagicNumber")
    fun toMultiPartFile(name: String, mimeType: String, bytes: ByteArray): MultipartBody.Part {
        val body = bytes.toRequestBody(mimeType.toMediaTypeOrNull())
        // The field name is reused as the filename, so name "avatar" gives name="avatar";
        // filename="avatar".
        return MultipartBody.Part.createFormData(name, name, body)
    }
}
