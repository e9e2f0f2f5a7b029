package com.ixmevel.callevel.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.ixmevel.callevel.pro.R

/**
 * Puts the text on the clipboard when created; [showToast] tells the user it was copied.
 */
class CopyStringToClipboard(private val context: Context, text: String) {
    init {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
            ?.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    fun showToast() {
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }
}
