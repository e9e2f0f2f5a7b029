/*
 * Adds no members; it only gives DialogFragmentDisplayer a type of its own.
 */
package com.ixmevel.callevel.modals.modal.optimizeSettings;

import com.ixmevel.callevel.ui.modals.DialogFragmentDisplayer;

public interface OptimizeSettingsDialogFragmentDisplayer extends DialogFragmentDisplayer {
}
