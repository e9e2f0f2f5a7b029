/*
 * Interfaces linking AsicsIdActivity as View to its presenter, which tells it which page to load.
 */
package com.telvedex.id

import android.net.Uri

interface AsicsIdActivityContract {

    interface View {
        fun loadPage(url: String)
    }

    interface Presenter {
        fun onCreate(url: String)
        fun isWebviewUrl(uri: Uri?): Boolean
        fun getThirdPModifiedUrl(lastUrl: Uri?, url: Uri?): Uri?
    }
}
