/*
 * Marker type for the dialog displayer used by the location permission modal.
 */
package com.ixmevel.callevel.modals.modal.location

import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer

interface LocationPermissionModalDialogFragmentDisplayer : DialogFragmentDisplayer
