/*
 * Wraps the friend selection row layout, whose root is itself the only bound view, a
 * SingleLineCell, so bind needs no child lookups and cannot report a missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.component.SingleLineCell;

public final class FriendSelectionRowBinding implements ViewBinding {
    @NonNull
    private final SingleLineCell rootView;

    /**
     * Same object as rootView; the row exposes its one cell under this name.
     */
    @NonNull
    public final SingleLineCell item;

    private FriendSelectionRowBinding(@NonNull SingleLineCell rootView,
            @NonNull SingleLineCell item) {
        this.rootView = rootView;
        this.item = item;
    }

    @Override
    @NonNull
    public SingleLineCell getRoot() {
        return rootView;
    }

    @NonNull
    public static FriendSelectionRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FriendSelectionRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.friend_selection_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FriendSelectionRowBinding bind(@NonNull View rootView) {
        // Checked explicitly despite the annotation, so a null root fails here with the message
        // rootView instead of inside the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws a ClassCastException here.
        SingleLineCell item = (SingleLineCell) rootView;

        return new FriendSelectionRowBinding((SingleLineCell) rootView, item);
    }
}
