/*
 * Reports whether a URI string resolves, via PhotoUtils, to a file path that exists on disk.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.content.Context
import android.net.Uri
import com.ixmevel.callevel.util.PhotoUtils
import java.io.File

internal class UriPathCheckerImageUtilsWrapper(private val context: Context) :
    UriPathChecker {
    override fun uriExistsOnPath(uri: String): Boolean {
        return File(PhotoUtils.getRealPathFromURI(context, Uri.parse(uri))).exists()
    }
}
