package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;

import java.util.Objects;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#generic_list_two_line_details_cell}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GenericListTwoLineDetailsCellBinding
        implements ViewBinding {
    @NonNull
    private final ActionCell rootView;

    /**
     * The layout root is itself the ActionCell, so this binding has no child views to look up or
     * check.
     */
    private GenericListTwoLineDetailsCellBinding(
            @NonNull final ActionCell rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ActionCell getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericListTwoLineDetailsCellBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params. The view is added afterwards only when
        // attachToParent is set, which needs a non-null parent.
        final View view = inflater.inflate(R.layout.generic_list_two_line_details_cell, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GenericListTwoLineDetailsCellBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView is null
     */
    @NonNull
    public static GenericListTwoLineDetailsCellBinding bind(@NonNull final View rootView) {
        // Only null is rejected. A non-null root that is not an ActionCell throws
        // ClassCastException at the cast below.
        Objects.requireNonNull(rootView, "rootView");

        return new GenericListTwoLineDetailsCellBinding(((ActionCell) rootView));
    }
}
