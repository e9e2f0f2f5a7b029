/*
 * Builds an error alert dialog from a title, message and icon flag kept in the fragment's
 * arguments bundle. The static factories fill that bundle, so the values survive the fragment
 * being recreated, and onCreateDialog reads them back. It falls back to a default title when none
 * was given and shows the error icon unless told not to.
 */
package com.ixmevel.callevel.ui.modals;

import android.app.Dialog;
import android.os.Bundle;

import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

public class ErrorDialogFragment extends BaseDialogFragment
{
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_HIDE_ERROR_ICON = "hideErrorIcon";

    /**
     * Shows the error icon and, having no title, gets the default title.
     */
    public static ErrorDialogFragment newInstance(String message)
    {
        return newInstance(message, false);
    }

    public static ErrorDialogFragment newInstance(String title, String message, boolean hideErrorIcon)
    {
        ErrorDialogFragment fragment = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_HIDE_ERROR_ICON, hideErrorIcon);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Leaves the title key unset, so onCreateDialog substitutes the default error title.
     */
    public static ErrorDialogFragment newInstance(String message, boolean hideErrorIcon)
    {
        ErrorDialogFragment fragment = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_HIDE_ERROR_ICON, hideErrorIcon);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String title = getArguments().getString(ARG_TITLE);
        // A null title, as written by the message-only factories, is replaced by the global
        // default error title string.
        if (title == null)
        {
            title = getString(R.string.global_defaultErrorDialogTitle);
        }
        String message = getArguments().getString(ARG_MESSAGE);
        // Defaults to false, so the icon is shown when the key is absent.
        boolean hideErrorIcon = getArguments().getBoolean(ARG_HIDE_ERROR_ICON, false);

        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
        if (!hideErrorIcon)
        {
            builder.setIcon(R.drawable.ic_error_exclamation);
        }

        // The single OK button cancels the dialog, which also closes it.
        return builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.global_ok, (dialog, which) -> dialog.cancel())
            .create();
    }
}
