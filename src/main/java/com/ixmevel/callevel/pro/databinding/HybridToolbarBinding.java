/*
 * Binds the hybrid toolbar layout, an AppBarLayout root containing a platform Toolbar and a
 * ComposeView, so that view code can reach both the classic toolbar and the Compose host through
 * one object. The inflate overloads and bind all end in bind's two lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.appbar.AppBarLayout;

public final class HybridToolbarBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    /**
     * Its Compose UI is supplied later through setContent by the code using the binding; this
     * class only finds the view.
     */
    @NonNull
    public final ComposeView composeSegmentedButton;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Same object as rootView, obtained by a cast in bind.
     */
    @NonNull
    public final AppBarLayout toolbarContainer;

    private HybridToolbarBinding(@NonNull AppBarLayout rootView,
            @NonNull ComposeView composeSegmentedButton, @NonNull Toolbar toolbar,
            @NonNull AppBarLayout toolbarContainer) {
        this.rootView = rootView;
        this.composeSegmentedButton = composeSegmentedButton;
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HybridToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HybridToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false, so root is the AppBarLayout itself and not the parent,
        // which the inflater would return if it attached the view.
        View root = inflater.inflate(R.layout.hybrid_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HybridToolbarBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.composeSegmentedButton;
            ComposeView composeSegmentedButton = ViewBindings.findChildViewById(rootView, id);
            if (composeSegmentedButton == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast comes after both lookups, so missing children are reported first, and a
            // root that is not an AppBarLayout throws a ClassCastException only once both were
            // found.
            AppBarLayout toolbarContainer = (AppBarLayout) rootView;

            return new HybridToolbarBinding((AppBarLayout) rootView, composeSegmentedButton,
                    toolbar, toolbarContainer);
        }
        // id is the one assigned just before the failed lookup, either composeSegmentedButton or
        // toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
