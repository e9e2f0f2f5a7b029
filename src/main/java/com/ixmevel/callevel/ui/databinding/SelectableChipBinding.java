package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

import java.util.Objects;

/**
 * The view binding for selectable_chip layout file
 */
@SuppressWarnings("all")
public final class SelectableChipBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView checkmark;

    @NonNull
    public final BaseTextView title;

    /**
     * The constructor for class
     * @param rootView The root view
     * @param checkmark The view for the check mark
     * @param title The view for the title
     */
    private SelectableChipBinding(@NonNull final View rootView,
                                  @NonNull final AppCompatImageView checkmark,
                                  @NonNull final BaseTextView title) {
        this.rootView = rootView;
        this.checkmark = checkmark;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The inflate method inflates the selectable_chip file with the passed LayoutInflater into the
     * passed ViewGroup
     * @param inflater The LayoutInflater to inflate with
     * @param parent The ViewGroup that layout is being inflated into
     * @return The view binding containing the inflated ViewGroup
     */
    @NonNull
    public static SelectableChipBinding inflate(@NonNull final LayoutInflater inflater,
                                                @NonNull final ViewGroup parent) {
        // The layout is always inflated straight into parent, so there is no detached form.
        Objects.requireNonNull(parent, "parent");
        // With a non-null parent and no attach flag, this inflate call adds the layout's views to
        // parent.
        inflater.inflate(R.layout.selectable_chip, parent);
        // The binding searches parent itself, so getRoot returns the caller's parent and not a
        // newly created view.
        return bind(parent);
    }

    /**
     * The bind method created a View Binding using the passed View
     * @param rootView The passed View main root view
     * @return The view binding containing the inflated ViewGroup
     * @throws NullPointerException in case of missing id in XML layout
     */
    @NonNull
    public static SelectableChipBinding bind(@NonNull final View rootView) {
        // The first missing view breaks out with its id for the error message.
        int id;
        missingId: {
            id = R.id.checkmark;
            final AppCompatImageView checkmark = ViewBindings.findChildViewById(rootView, id);
            if (checkmark == null) {
                break missingId;
            }

            id = R.id.title;
            final BaseTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // No cast is made, so any View can serve as root.
            return new SelectableChipBinding(rootView, checkmark, title);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
