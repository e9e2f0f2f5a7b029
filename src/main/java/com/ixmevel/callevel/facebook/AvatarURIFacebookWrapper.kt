package com.ixmevel.callevel.facebook

import android.content.Context
import com.ixmevel.callevel.pro.R
import java.net.URI

object AvatarURIFacebookWrapper {
    @JvmStatic
    fun getDisplayAvatarURI(photoUri: String?, context: Context): String {
        // Null yields an empty string rather than null.
        if (photoUri == null) {
            return ""
        }

        var iconURI = photoUri
        // Only Graph URIs get an access_token; all others are returned unchanged. URI() throws
        // URISyntaxException on malformed input.
        if (photoUri.contains("graph.facebook.com")) {
            // In order to add the app id and access token, we need to parse the URI and then put it back together.
            val uri = URI(photoUri)
            val query = uri.query
            // Joins with & when a query exists, so its existing parameters are kept.
            val queryString = if (query == null) {
                "access_token=" + context.getString(R.string.facebook_app_id) + "|FACEBOOK_CLIENT_TOKEN"
            } else {
                query + "&access_token=" + context.getString(R.string.facebook_app_id) + "|FACEBOOK_CLIENT_TOKEN"
            }

            // The multi-argument URI constructor quotes illegal characters.
            iconURI =
                URI(uri.scheme, uri.authority, uri.path, queryString, uri.fragment).toString()
        }
        return iconURI
    }
}
