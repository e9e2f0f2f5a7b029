/*
 * Handles start-up and URL decisions for the activity without touching Android views beyond the
 * View interface.
 */
package com.telvedex.id

import android.net.Uri
import com.telvedex.id.AsicsIdActivityContract.Presenter
import com.telvedex.id.AsicsIdActivityContract.View

class AsicsIdActivityPresenter(private val view: View): Presenter {

    private var url: String? = null

    override fun isWebviewUrl(uri: Uri?): Boolean {
        return uri?.scheme == "webview"
    }

    override fun getThirdPModifiedUrl(lastUrl: Uri?, url: Uri?): Uri? {
        return if (lastUrl != null && url != null) {
            val code = url.encodedQuery
            val lastUrlPlain: String = lastUrl.toString()
            val replaced = lastUrlPlain.replace("&thirdp_auth=false", if (code != null) "&$code" else "")
            Uri.parse(replaced)
        } else {
            lastUrl
        }
    }

    override fun onCreate(url: String) {
        this.url = url
        view.loadPage(url)
    }
}
