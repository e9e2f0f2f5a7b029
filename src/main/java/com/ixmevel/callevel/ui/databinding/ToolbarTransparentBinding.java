/*
 * Wraps a view that is itself the Toolbar: bind casts the root once and stores the same object as
 * both the root and the toolbar field.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarTransparentBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarTransparentBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarTransparentBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView", before
        // the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Toolbar toolbar = (Toolbar) rootView;

        return new ToolbarTransparentBinding((Toolbar) rootView, toolbar);
    }
}
