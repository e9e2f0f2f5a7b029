/*
 * Wraps item_retired_shoes: inflate creates the layout, and bind accepts an existing view,
 * exposing it through both getRoot and the cell field.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

/**
 * Binding for item_retired_shoes, whose root is itself a ProgressCell. No children are looked
 * up, so root and cell are the same object.
 */
public final class ItemRetiredShoesBinding implements ViewBinding {

    @NonNull
    private final com.ixmevel.callevel.ui.progress.ProgressCell rootView;

    @NonNull
    public final com.ixmevel.callevel.ui.progress.ProgressCell cell;

    private ItemRetiredShoesBinding(@NonNull com.ixmevel.callevel.ui.progress.ProgressCell rootView,
                                    @NonNull com.ixmevel.callevel.ui.progress.ProgressCell cell) {
        this.rootView = rootView;
        this.cell = cell;
    }

    @Override
    @NonNull
    public com.ixmevel.callevel.ui.progress.ProgressCell getRoot() {
        return rootView;
    }

    /**
     * With attachToParent true, a null parent fails at addView; no children are looked up, so this
     * path can never fail with a missing-id error.
     */
    @NonNull
    public static ItemRetiredShoesBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is false so the returned view is the ProgressCell root itself, which is
        // what bind casts.
        android.view.View root = inflater.inflate(R.layout.item_retired_shoes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRetiredShoesBinding bind(@NonNull android.view.View rootView) {
        // The explicit check is needed because casting null succeeds; without it, a null would
        // pass through and both fields would be null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // rootView must itself be a ProgressCell. Any other view throws ClassCastException
        // here.
        com.ixmevel.callevel.ui.progress.ProgressCell cell = (com.ixmevel.callevel.ui.progress.ProgressCell) rootView;

        return new ItemRetiredShoesBinding((com.ixmevel.callevel.ui.progress.ProgressCell) rootView, cell);
    }
}
