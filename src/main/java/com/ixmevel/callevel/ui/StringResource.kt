/*
 * Holds either a string resource id or a literal string, and each constructor sets exactly one of
 * them. getValue resolves the resource through a Context and falls back to the literal only when
 * there is no id.
 */
package com.ixmevel.callevel.ui

import android.content.Context
import androidx.annotation.StringRes

class StringResource {

    val resId: Int?
    val value: String?

    constructor(@StringRes resId: Int) {
        this.resId = resId
        this.value = null
    }

    constructor(value: String) {
        this.resId = null
        this.value = value
    }

    fun getValue(context: Context): String = resId?.let { context.resources.getString(it) } ?: value!!

    override fun toString(): String {
        val resIdString = resId?.let { String.format("resId=%s", it) } ?: String.format("value=\"%s\"", value)

        return String.format("StringResource{%s}", resIdString)
    }
}
