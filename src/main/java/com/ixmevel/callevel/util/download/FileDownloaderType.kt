/*
 * Downloads a URL to a destination path, reporting progress or the final result through an RxJava
 * Flowable.
 */
package com.ixmevel.callevel.util.download

import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Flowable

interface FileDownloaderType {
    fun downloadFile(url: String, destinationPath: String) : Flowable<ProgressOrResult>
}
