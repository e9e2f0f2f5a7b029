package com.ixmevel.callevel.ui.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * This function takes a String and character position, and returns the number of characters from
 * the start of the string that should be shown so that only full words or lines are displayed.
 *
 * @param endIndex the character position that the full string can only go up to
 * @return number of characters
 */
fun String.lengthToLineBreak(endIndex: Int): Int {
    val whitespaceChars = listOf(' ', '\n', '\t')
    // An endIndex of zero, negative or past the end uses the whole string.
    val newEndIndex = if (endIndex in 1..length) endIndex else length
    val result = substring(0, newEndIndex).let { string ->
        if (string.contains('\n')) string.indexOf('\n') + 1 else {
            // If the window is the whole string the loop below stops at once. "hello world" with 8
            // steps back to 6, keeping "hello ".
            var newIndex = newEndIndex
            // step back to the end of the last whole word
            while (newIndex in 1 until length && !whitespaceChars.contains(this[newIndex - 1])) newIndex--
            newIndex
        }
    }
    // Zero means no whitespace before the cut, so one overlong word is split: "abcdef" with 4
    // gives 3.
    return if (result == 0) maxOf(newEndIndex - 1, minOf(newEndIndex, 1)) else result
}

/**
 * Counts how many lines of text it would take to display this view's text.
 *
 * @param textSize the size of the text in pixels to be tested
 * @param bold indicates if the text will be bolded
 * @param maxWidth the maximum width of the view component available for a line of text
 * @return the number of lines of text, or -1 if they could not be counted
 */
fun TextView.countLines(textSize: Float, bold: Boolean, maxWidth: Float): Int {
    return try {
        var measureText = text.toString()
        var lineCount = 0

        // Measures with a copy of the view's paint, so bold and size never change the view itself.
        with(TextPaint(paint)) {
            isFakeBoldText = bold
            this.textSize = textSize
            while (measureText != "") {
                // Fits as many characters as maxWidth allows, backs off to a word or line end,
                // then drops that prefix.
                val substring = measureText.substring(measureText.lengthToLineBreak(breakText(measureText, true, maxWidth, null)))
                lineCount += 1
                measureText = substring
            }
        }
        lineCount
    } catch (e: Exception) {
        -1
    }
}

/**
 * This is a useful function to see if text can be resized so that it will take no more lines
 * than a given limit. If it returns a line count the TextView's text size has been set to the
 * appropriate value to make that possible.
 *
 * @param minTextSize the the minimum size of text in pixels that will be allowed in resizing
 * @param maxLines the total number of lines that the TextView should fill
 * @param bold indicates if the text will be bolded
 * @param maxWidth the maximum width of the view component available for a line of text
 * @return the number of lines the resized text occupies, or -1 if it could not be resized to fit
 */
fun TextView.autoSizeLines(minTextSize: Float, maxLines: Int, bold: Boolean, maxWidth: Float): Int {
    if (maxLines >= 1 && minTextSize >= 1f) {
        try {
            val hardReturnCount = text.toString().count { it == '\n' }
            // As many hard returns as allowed lines counts as unable to fit, and no size is tried.
            if (hardReturnCount < maxLines) {
                // start from the existing text size
                var textSize = this.textSize
                // Steps down one pixel at a time: 40 px with a minimum of 30 tries at most 11
                // sizes.
                do {
                    val textLines = countLines(textSize, bold, maxWidth)
                    if (textLines == -1) return -1
                    if (textLines <= maxLines) {
                        // set the text size once we find the correct size
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                        return textLines
                    }
                    // shrink by one pixel with each loop
                    textSize -= 1f
                } while (textSize >= minTextSize)
            }
        } catch (e: Exception) {}
    }
    return -1
}

/**
 * This is a simplified version of autoSizeLines that uses the measured width of the TextView as the
 * maxWidth.
 *
 * @param minTextSize the the minimum size of text in pixels that will be allowed in resizing
 * @param maxLines the total number of lines that the TextView should fill
 * @param bold indicates if the text will be bolded
 * @return the number of lines the resized text occupies, or -1 if it could not be resized to fit
 */
fun TextView.autoSizeLines(minTextSize: Float, maxLines: Int, bold: Boolean): Int {
    // Uses the laid-out width, which is 0 before the view has been measured.
    return autoSizeLines(minTextSize, maxLines, bold, width.toFloat())
}

fun ImageView.loadRoundedImage(url: String?, fallbackDrawableResId: Int?) {
    // The image is set through a CustomTarget, so the request follows the context's lifecycle, not
    // the view's.
    Glide.with(this.context)
        .asBitmap()
        .load(url)
        .circleCrop()
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                this@loadRoundedImage.setImageBitmap(resource)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // Case URL is null or Glide has failure occurs
                loadFallbackImage()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // Not used
            }

            private fun loadFallbackImage() {
                Glide.with(this@loadRoundedImage.context)
                    .load(fallbackDrawableResId)
                    .circleCrop()
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            this@loadRoundedImage.setImageDrawable(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            // Not used
                        }
                    })
            }
        })
}
