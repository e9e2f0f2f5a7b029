/*
 * Binds the input dialog's custom edit text layout: the ConstraintLayout root, an edit text and a
 * warning text. bind exposes the root under a second name and looks up the two children, edit text
 * first, so that order decides which id a failure reports.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;

public final class InputDialogCustomEditTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same ConstraintLayout as rootView, taken by casting the root in bind.
     */
    @NonNull
    public final ConstraintLayout inputDialogCell;

    /**
     * The lookups in bind assign to BaseEditText and BaseTextView, so another view class under
     * either id throws a ClassCastException.
     */
    @NonNull
    public final BaseEditText inputDialogEditText;

    @NonNull
    public final BaseTextView warningText;

    private InputDialogCustomEditTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout inputDialogCell, @NonNull BaseEditText inputDialogEditText,
            @NonNull BaseTextView warningText) {
        this.rootView = rootView;
        this.inputDialogCell = inputDialogCell;
        this.inputDialogEditText = inputDialogEditText;
        this.warningText = warningText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputDialogCustomEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InputDialogCustomEditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater returns the inflated ConstraintLayout; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.input_dialog_custom_edit_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InputDialogCustomEditTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            // Cast before any id is set; findChildViewById does not match the root itself, so the
            // root is taken directly.
            ConstraintLayout inputDialogCell = (ConstraintLayout) rootView;

            id = R.id.input_dialog_edit_text;
            BaseEditText inputDialogEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputDialogEditText == null) {
                break missingId;
            }

            id = R.id.warning_text;
            BaseTextView warningText = ViewBindings.findChildViewById(rootView, id);
            if (warningText == null) {
                break missingId;
            }

            return new InputDialogCustomEditTextBinding((ConstraintLayout) rootView, inputDialogCell,
                    inputDialogEditText, warningText);
        }
        // Reached only by a break, with id equal to input_dialog_edit_text or warning_text,
        // whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
