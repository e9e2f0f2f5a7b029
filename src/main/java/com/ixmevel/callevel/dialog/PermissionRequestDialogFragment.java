/*
 * Two-button dialog for a permission request: the caller supplies the title and message, and the
 * button labels come from string resources. Cancelling does nothing, and confirming opens the
 * app's system settings through PermissionsFacilitator.
 */
package com.ixmevel.callevel.dialog;

import android.content.Context;

import com.ixmevel.callevel.permissions.PermissionsFacilitator;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.dialog.BaseTwoButtonDialogFragment;

public class PermissionRequestDialogFragment extends BaseTwoButtonDialogFragment {

    public static PermissionRequestDialogFragment newInstance(Context context,
                                                              String title,
                                                              String message) {

        // The labels are resolved with the passed Context because the fragment has only just been
        // constructed and is not attached, so it cannot resolve strings itself yet.
        String noOptionText = context.getString(R.string.permissions_dialogCancellationButton);
        String yesOptionText = context.getString(R.string.permissions_dialogCompletionButton);

        PermissionRequestDialogFragment fragment = new PermissionRequestDialogFragment();

        fragment.addStringArguments(title, message, noOptionText, yesOptionText);

        return  fragment;
    }

    @Override
    public void postCancellationNotification() {
        // no post-denial notification action
    }

    @Override
    public void postCompletionNotification() {
        PermissionsFacilitator.openCallevelSystemSettings(getActivity());
    }
}
