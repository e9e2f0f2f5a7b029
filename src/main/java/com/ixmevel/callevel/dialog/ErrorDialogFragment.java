/*
 * Builds an error alert dialog whose title, message and icon visibility travel as fragment
 * arguments. The factory methods store them in a Bundle, and onCreateDialog reads them back when
 * the dialog is built, substituting a default title when none was stored.
 */
package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

public class ErrorDialogFragment extends BaseDialogFragment {
    // This error dialog title will be defined by the caller or set to the default error dialog title
    //  if null is passed for the titleResId
    public static ErrorDialogFragment newInstance(final String titleResId, final String messageResId, boolean hideErrorIcon) {

        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        args.putString("title", titleResId);
        args.putString("message", messageResId);
        args.putBoolean("hideErrorIcon", hideErrorIcon);
        // Values go into the arguments Bundle so they are still available when the fragment is
        // recreated.
        fragment.setArguments(args);

        return fragment;
    }

    public static ErrorDialogFragment newInstance(String messageResId, boolean hideErrorIcon) {

        final ErrorDialogFragment fragment = new ErrorDialogFragment();
        final Bundle args = new Bundle();
        // The "title" key is never written here, so onCreateDialog falls back to the default
        // title.
        args.putString("message", messageResId);
        args.putBoolean("hideErrorIcon", hideErrorIcon);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        //set error dialog title if not set by caller
        String errorDialogTitle = getArguments().getString("title");
        // A title that is absent and one that was passed as null both read back as null.
        if (errorDialogTitle == null) {
            errorDialogTitle = this.getString(R.string.global_defaultErrorDialogTitle);
        }
        String errorDialogMessage = getArguments().getString("message");
        // With no stored flag the default false applies, so the icon is shown.
        boolean hideErrorIcon = getArguments().getBoolean("hideErrorIcon", false);

        final RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
        if (!hideErrorIcon) {
            builder.setIcon(R.drawable.ic_error_exclamation);
        }

        final Dialog errorDialog;
        errorDialog = builder.setTitle(errorDialogTitle)
                .setMessage(errorDialogMessage)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> dialog.cancel())
                .create();

        return errorDialog;
    }

}
