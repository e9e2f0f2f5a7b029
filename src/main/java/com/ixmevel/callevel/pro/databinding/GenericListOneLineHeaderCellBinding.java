package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

import java.util.Objects;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#generic_list_one_line_header_cell}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GenericListOneLineHeaderCellBinding
        implements ViewBinding {
    @NonNull
    private final HeaderCell rootView;

    /**
     * The layout root is itself the HeaderCell, so this binding has no child views to look up or
     * check.
     */
    private GenericListOneLineHeaderCellBinding(
            @NonNull final HeaderCell rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public HeaderCell getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericListOneLineHeaderCellBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent only supplies layout params. The view is added afterwards only when
        // attachToParent is set, which needs a non-null parent.
        final View view = inflater.inflate(R.layout.generic_list_one_line_header_cell, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GenericListOneLineHeaderCellBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView is null
     */
    @NonNull
    public static GenericListOneLineHeaderCellBinding bind(@NonNull final View rootView) {
        // Only null is rejected. A non-null root that is not a HeaderCell throws
        // ClassCastException at the cast below.
        Objects.requireNonNull(rootView, "rootView");

        return new GenericListOneLineHeaderCellBinding(((HeaderCell) rootView));
    }
}
