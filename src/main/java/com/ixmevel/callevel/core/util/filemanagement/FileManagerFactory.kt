package com.ixmevel.callevel.core.util.filemanagement

import android.content.Context
import com.ixmevel.callevel.util.filemanagement.DecompressWrapper
import com.ixmevel.callevel.util.filemanagement.Decompressor
import com.ixmevel.callevel.util.filemanagement.FileManager
import com.ixmevel.callevel.util.filemanagement.InternalStorageFileManager

/**
 * The app's file helpers: files in the app's internal storage, and zip extraction.
 */
object FileManagerFactory {
    @JvmStatic
    fun getInstance(context: Context): FileManager = InternalStorageFileManager.newInstance(context.applicationContext)

    @JvmStatic
    fun getDecompressor(): Decompressor = DecompressWrapper()
}
