/*
 * Failure result holding a technical message and optional user-facing text.
 */
package com.telvedex.id.thirdpartyauth.facebook

internal data class ProfileInfoFailure(
    val errorMessage: String,
    val userFacingErrorMessage: String?
) : ProfileInfoResult()
