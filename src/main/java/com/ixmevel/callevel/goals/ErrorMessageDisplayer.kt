package com.ixmevel.callevel.goals

import androidx.fragment.app.FragmentManager

/**
 * Shows a goal form's error message; the app decides how (ModuleFactory shows a dialog on the
 * given fragment manager).
 */
interface ErrorMessageDisplayer {
    fun showErrorMessage(message: String, fragmentManager: FragmentManager)
}
