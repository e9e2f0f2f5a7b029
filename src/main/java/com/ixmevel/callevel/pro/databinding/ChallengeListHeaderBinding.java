/*
 * Binds a challenge list header whose layout is a single HeaderCell. That one view is both the
 * root and the only exposed field. inflate creates it from the layout resource and can add it to a
 * parent; bind only casts the root and does no child lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.HeaderCell;

public final class ChallengeListHeaderBinding implements ViewBinding {
    @NonNull
    private final HeaderCell rootView;

    @NonNull
    public final HeaderCell headerCell;

    private ChallengeListHeaderBinding(@NonNull HeaderCell rootView,
            @NonNull HeaderCell headerCell) {
        this.rootView = rootView;
        this.headerCell = headerCell;
    }

    @Override
    @NonNull
    public HeaderCell getRoot() {
        return rootView;
    }

    @NonNull
    public static ChallengeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.challenge_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChallengeListHeaderBinding bind(@NonNull View rootView) {
        // With no child lookups to fail first, this explicit check is what turns a null root into
        // a NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // headerCell and rootView end up as the same object; if the root is not a HeaderCell, this
        // cast throws ClassCastException.
        HeaderCell headerCell = (HeaderCell) rootView;

        return new ChallengeListHeaderBinding((HeaderCell) rootView, headerCell);
    }
}
