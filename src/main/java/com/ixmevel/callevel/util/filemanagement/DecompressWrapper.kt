/*
 * Defers the Decompress unzip call into a Completable, so nothing runs until subscription and any
 * thrown exception becomes an error.
 */
package com.ixmevel.callevel.util.filemanagement

import com.ixmevel.callevel.core.util.filemanagement.Decompress
import io.reactivex.Completable

class DecompressWrapper : Decompressor {
    override fun decompress(zipFile: String, folder: String, deleteZip: Boolean): Completable {
        return Completable.fromCallable {
            Decompress(zipFile, folder, deleteZip).unzip()
        }
    }
}
