package com.ixmevel.callevel.ui.permissions

/**
 * The ui-side name for the check of a held permission; the check itself is the one of
 * [com.ixmevel.callevel.permissions.PermissionChecker].
 */
interface PermissionChecker : com.ixmevel.callevel.permissions.PermissionChecker
