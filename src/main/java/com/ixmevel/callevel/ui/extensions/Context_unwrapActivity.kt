package com.ixmevel.callevel.ui.extensions

import android.content.Context
import android.content.ContextWrapper
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * The app activity behind this context (a view's or a composable's context may wrap it), or null
 * when there is none.
 */
fun Context.unwrapActivity(): BaseActivity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is BaseActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
