/*
 * Builds a ui-side PermissionChecker that delegates every check to a ContextPermissionChecker made
 * from the application context of the given one.
 */
package com.ixmevel.callevel.ui.permissions

import android.content.Context
import com.ixmevel.callevel.permissions.ContextPermissionChecker

object PermissionCheckerFactory {
    @JvmStatic
    fun getChecker(context: Context): PermissionChecker =
        object : PermissionChecker, com.ixmevel.callevel.permissions.PermissionChecker by ContextPermissionChecker(context.applicationContext) {}
}
