package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer

/**
 * [DialogFragmentDisplayer] type for the [NPSModalDialogFragment]
 */
interface NPSModalDialogFragmentDisplayer : DialogFragmentDisplayer
