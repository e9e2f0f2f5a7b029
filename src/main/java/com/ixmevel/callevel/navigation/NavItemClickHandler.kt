package com.ixmevel.callevel.navigation

import android.content.Context

interface NavItemClickHandler {
    fun handleClick(context: Context)
}
