/*
 * Typed holder for a button cell layout. It inflates the layout or accepts an existing root
 * ConstraintLayout, then looks up the one required child, the cta_button SecondaryButton, and
 * throws at once if it is absent. Callers reach the root through getRoot and the button through
 * the public field, with no findViewById calls of their own.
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
import com.ixmevel.callevel.ui.SecondaryButton;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#button_cell}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class ButtonCellBinding
        implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; it must be a ConstraintLayout, because bind casts
     * to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SecondaryButton ctaButton;

    private ButtonCellBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final SecondaryButton ctaButton) {
        this.rootView = rootView;
        this.ctaButton = ctaButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static ButtonCellBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it. Attaching is left to
        // addView below, so it happens only when attachToParent is true.
        final View view = inflater.inflate(R.layout.button_cell, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return ButtonCellBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static ButtonCellBinding bind(@NonNull final View rootView) {
        final int ctaButton = R.id.cta_button;

        // findChildViewById searches the root's children by id. When the button is missing, the
        // exception names the id's resource name, which shows which layout lacks it.
        @Nullable final SecondaryButton ctaButtonView = ViewBindings.findChildViewById(rootView, ctaButton);
        if (ctaButtonView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ctaButton)));
        }
        return new ButtonCellBinding(
                (ConstraintLayout)rootView,
                ctaButtonView);
    }
}
