/*
 * Contract for unzipping an archive into a folder as a deferred Completable.
 */
package com.ixmevel.callevel.util.filemanagement

import io.reactivex.Completable

interface Decompressor {
    fun decompress(zipFile: String, folder: String, deleteZip: Boolean): Completable
}
