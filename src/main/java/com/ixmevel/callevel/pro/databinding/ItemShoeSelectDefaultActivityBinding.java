/*
 * Binds item_shoe_select_default_activity, whose root is a MultipleSelectionCheckboxCell; no child
 * views are looked up, so bind only checks for null and casts.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;

    public final class ItemShoeSelectDefaultActivityBinding implements ViewBinding {

    @NonNull
    private final com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell rootView;

    private ItemShoeSelectDefaultActivityBinding(@NonNull com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ItemShoeSelectDefaultActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.item_shoe_select_default_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShoeSelectDefaultActivityBinding bind(@NonNull android.view.View rootView) {
        // Null is rejected here because casting null would succeed and leave getRoot returning
        // null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root that is not a MultipleSelectionCheckboxCell throws ClassCastException here.
        return new ItemShoeSelectDefaultActivityBinding((com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell) rootView);
    }
}
