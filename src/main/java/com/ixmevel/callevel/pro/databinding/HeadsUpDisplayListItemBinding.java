/*
 * Wraps the heads-up display list item layout, whose root BaseTextView is also its only bound
 * view, so binding is a null check and a cast with no id lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class HeadsUpDisplayListItemBinding implements ViewBinding {
    @NonNull
    private final BaseTextView rootView;

    /**
     * Same object as rootView, exposed under its own name.
     */
    @NonNull
    public final BaseTextView headsUpDisplayOutput;

    private HeadsUpDisplayListItemBinding(@NonNull BaseTextView rootView,
            @NonNull BaseTextView headsUpDisplayOutput) {
        this.rootView = rootView;
        this.headsUpDisplayOutput = headsUpDisplayOutput;
    }

    @Override
    @NonNull
    public BaseTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HeadsUpDisplayListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeadsUpDisplayListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned root is the item view; the parent, when
        // given, only supplies layout parameters.
        View root = inflater.inflate(R.layout.heads_up_display_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadsUpDisplayListItemBinding bind(@NonNull View rootView) {
        // A null root fails with the message rootView; a root that is not a BaseTextView fails at
        // the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        BaseTextView headsUpDisplayOutput = (BaseTextView) rootView;

        return new HeadsUpDisplayListItemBinding((BaseTextView) rootView, headsUpDisplayOutput);
    }
}
