/*
 * Contract for producing a scaled image file from a Uri, with an optional size limit.
 */
package com.ixmevel.callevel.me.util

import android.net.Uri
import io.reactivex.Maybe
import java.io.File

interface PhotoFileWriter {
    fun getScaledImageFile(uri: Uri?, maxFileSize: Int? = null): Maybe<File>
}
