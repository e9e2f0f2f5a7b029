package com.ixmevel.callevel.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

/**
 * A dialog with a title, a message and two buttons. Subclasses set the texts with
 * {@link #addStringArguments} (title, message, cancel button, completion button) and get the choice
 * in {@link #postCancellationNotification()} and {@link #postCompletionNotification()}.
 */
public abstract class BaseTwoButtonDialogFragment extends BaseDialogFragment {

    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String CANCEL_TEXT = "cancelText";
    private static final String COMPLETE_TEXT = "completeText";

    /**
     * The user chose the cancel (negative) button.
     */
    public abstract void postCancellationNotification();

    /**
     * The user chose the completion (positive) button.
     */
    public abstract void postCompletionNotification();

    public void addStringArguments(String title, String message, String cancelText, String completeText) {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        arguments.putString(CANCEL_TEXT, cancelText);
        arguments.putString(COMPLETE_TEXT, completeText);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = requireArguments();
        return new RKAlertDialogBuilder(requireContext())
                .setTitle(arguments.getString(TITLE))
                .setMessage(arguments.getString(MESSAGE))
                .setNegativeButton(arguments.getString(CANCEL_TEXT), (dialog, which) -> postCancellationNotification())
                .setPositiveButton(arguments.getString(COMPLETE_TEXT), (dialog, which) -> postCompletionNotification())
                .create();
    }
}
