package com.ixmevel.callevel.ui.extensions

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a notification sender's avatar from [url] into this view, cropped to a circle.
 */
fun ImageView.notificationAvatar(context: Context, url: String) {
    Glide.with(context)
        .load(url)
        .circleCrop()
        .into(this)
}
