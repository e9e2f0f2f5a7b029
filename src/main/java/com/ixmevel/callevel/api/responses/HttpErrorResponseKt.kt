/*
 * Parses a Retrofit HTTP failure's error body into an HttpErrorResponse with Gson, rethrowing any
 * failure wrapped in a plain Exception.
 */
@file:JvmName("HttpErrorResponseKt")

package com.ixmevel.callevel.api.responses

import com.google.gson.Gson
import retrofit2.HttpException

fun HttpException.errorDetails(): HttpErrorResponse {
    return this.response()?.errorBody()?.let {
        try {
            val errorJson = it.string()
            val errorResponse: HttpErrorResponse = Gson().fromJson(errorJson, HttpErrorResponse::class.java)
            errorResponse
        } catch (exception: Exception) {
            throw Exception(exception)
        }
    } ?: throw Exception(this)
}
