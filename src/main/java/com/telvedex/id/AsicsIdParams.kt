package com.telvedex.id

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Provider ids for the native sign-in handlers, passed to the identity activity as an intent
 * extra; a null field falls back to the production value.
 */
@Parcelize
data class AsicsIdParams(
    val fbAppId: String?,
    val serverGoogleClientId: String?
) : Parcelable
