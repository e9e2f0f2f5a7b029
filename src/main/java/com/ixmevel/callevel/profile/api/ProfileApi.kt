package com.ixmevel.callevel.profile.api

import com.ixmevel.callevel.api.responses.RemoveProfilePicResponse
import com.ixmevel.callevel.api.responses.UploadProfilePicResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The user's profile picture on the web service.
 */
interface ProfileApi {

    /**
     * POST deviceApi/uploadProfilePic: the new picture as a multipart image part.
     */
    @Multipart
    @POST("deviceApi/uploadProfilePic")
    fun uploadProfilePic(@Part file: MultipartBody.Part): Single<UploadProfilePicResponse>

    /**
     * POST deviceApi/removeProfilePic
     */
    @POST("deviceApi/removeProfilePic")
    fun removeProfilePic(): Single<RemoveProfilePicResponse>
}
