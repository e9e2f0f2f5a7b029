/*
 * Binds item_select_shoes. inflate creates the layout, and bind finds the check mark and the
 * ProgressCell by id. If either is absent, bind throws with that id's resource name; otherwise it
 * casts the root to RelativeLayout and builds the binding.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

    /**
     * Binding for item_select_shoes: a RelativeLayout root holding a check mark and a
     * ProgressCell.
     */
    public final class ItemSelectShoesBinding implements ViewBinding {

    @NonNull
    private final android.widget.RelativeLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView checkMark;

    @NonNull
    public final com.ixmevel.callevel.ui.progress.ProgressCell progressCell;

    /**
     * Only bind reaches this, once both child lookups have returned non-null views.
     */
    private ItemSelectShoesBinding(@NonNull android.widget.RelativeLayout rootView,
                                   @NonNull androidx.appcompat.widget.AppCompatImageView checkMark,
                                   @NonNull com.ixmevel.callevel.ui.progress.ProgressCell progressCell) {
        this.rootView = rootView;
        this.checkMark = checkMark;
        this.progressCell = progressCell;
    }

    @Override
    @NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true, since parent.addView is called on it
     * directly.
     */
    @NonNull
    public static ItemSelectShoesBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflating with attachToRoot false returns the RelativeLayout root that bind expects,
        // rather than parent.
        android.view.View root = inflater.inflate(R.layout.item_select_shoes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * check_mark is searched first, so when both children are missing, the error names check_mark.
     */
    @NonNull
    public static ItemSelectShoesBinding bind(@NonNull android.view.View rootView) {
        // A missing view breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            id = R.id.check_mark;
            androidx.appcompat.widget.AppCompatImageView checkMark = ViewBindings.findChildViewById(rootView, id);
            if (checkMark == null) {
                break missingId;
            }

            id = R.id.progressCell;
            com.ixmevel.callevel.ui.progress.ProgressCell progressCell = ViewBindings.findChildViewById(rootView, id);
            if (progressCell == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, even though both
            // children were found.
            return new ItemSelectShoesBinding((android.widget.RelativeLayout) rootView, checkMark, progressCell);
        }
        // id holds whichever lookup failed, because each assignment precedes its search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
