/*
 * Binds the shoe tracker home layout to typed view references. inflate builds the view tree from
 * R.layout.fragment_shoe_tracker_home and passes its root to bind. bind looks up each required
 * child by id, in a fixed order, and stops with an exception at the first one it cannot find; when
 * every lookup succeeds it passes the views to the private constructor. The binding keeps the root
 * ScrollView and the child views in final fields, so one instance always describes one inflated
 * tree. Callers either inflate a fresh tree or call bind on a tree that already exists, such as a
 * fragment's view.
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
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * every field is set once there and points into the tree under rootView.
 */
public final class FragmentShoeTrackerHomeBinding implements ViewBinding {

    /**
     * Root of the bound layout, returned by getRoot; bind casts the view it receives to
     * ScrollView, so the layout's root must be one.
     */
    @NonNull
    private final android.widget.ScrollView rootView;

    @NonNull
    public final com.ixmevel.callevel.ui.progress.ProgressCell addShoeCell;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView btnShoeFinder;

    @NonNull
    public final androidx.cardview.widget.CardView cvAddShoes;

    @NonNull
    public final androidx.cardview.widget.CardView cvRetiredShoes;

    /**
     * Setting this ConstraintLayout Group's visibility changes the visibility of every view it
     * references.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupShoeFinder;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView labelRetiredShoes;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView labelShoeFinder;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rcvShoes;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView retiredLabel;

    @NonNull
    public final com.ixmevel.callevel.ui.RKTooltip settingsCtaTooltip;

    /**
     * Only bind calls this, after all its lookups returned non-null views, so no argument is null
     * here; the fields keep the references passed in rather than copies of the views.
     */
    private FragmentShoeTrackerHomeBinding(@NonNull android.widget.ScrollView rootView,
                                           @NonNull com.ixmevel.callevel.ui.progress.ProgressCell addShoeCell,
                                           @NonNull androidx.appcompat.widget.AppCompatImageView btnShoeFinder,
                                           @NonNull android.widget.LinearLayout containerAddShoes,
                                           @NonNull android.widget.LinearLayout containerRetiredShoes,
                                           @NonNull androidx.cardview.widget.CardView cvAddShoes,
                                           @NonNull androidx.cardview.widget.CardView cvRetiredShoes,
                                           @NonNull androidx.constraintlayout.widget.Group groupShoeFinder,
                                           @NonNull com.ixmevel.callevel.ui.BaseTextView labelAddShoes,
                                           @NonNull com.ixmevel.callevel.ui.BaseTextView labelRetiredShoes,
                                           @NonNull com.ixmevel.callevel.ui.BaseTextView labelShoeFinder,
                                           @NonNull androidx.recyclerview.widget.RecyclerView rcvShoes,
                                           @NonNull com.ixmevel.callevel.ui.BaseTextView retiredLabel,
                                           @NonNull com.ixmevel.callevel.ui.RKTooltip settingsCtaTooltip) {
        this.rootView = rootView;
        this.addShoeCell = addShoeCell;
        this.retiredLabel = retiredLabel;
        this.btnShoeFinder = btnShoeFinder;
        this.cvAddShoes = cvAddShoes;
        this.cvRetiredShoes = cvRetiredShoes;
        this.groupShoeFinder = groupShoeFinder;
        this.labelRetiredShoes = labelRetiredShoes;
        this.labelShoeFinder = labelShoeFinder;
        this.rcvShoes = rcvShoes;
        this.settingsCtaTooltip = settingsCtaTooltip;
    }

    @Override
    @NonNull
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    /**
     * Creates a new tree and binds it; when attachToParent is true, parent must be non-null,
     * because addView is called on it directly.
     */
    @NonNull
    public static FragmentShoeTrackerHomeBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // parent while returning the layout's own root, which is what bind needs; attaching, when
        // asked for, happens on the next step.
        android.view.View root = inflater.inflate(R.layout.fragment_shoe_tracker_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a required id is missing, root has already been added
        // to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Each id is searched for among rootView's descendants in the order written. For example, if
     * both btnShoeFinder and rcvShoes were absent, the message would name only btnShoeFinder,
     * because the search stops at the first failure.
     */
    @NonNull
    public static FragmentShoeTrackerHomeBinding bind(@NonNull android.view.View rootView) {
        // A missing view breaks out with its id so it can be named in the error.
        int id;
        // Leaving this labeled block by break skips the return and falls through to the throw
        // below.
        missingId: {
            // id is updated before each lookup, so after a break it still holds the id that was
            // just searched for.
            id = R.id.addShoeCell;
            com.ixmevel.callevel.ui.progress.ProgressCell addShoeCell = ViewBindings.findChildViewById(rootView, id);
            if (addShoeCell == null) {
                break missingId;
            }

            id = R.id.btnShoeFinder;
            androidx.appcompat.widget.AppCompatImageView btnShoeFinder = ViewBindings.findChildViewById(rootView, id);
            if (btnShoeFinder == null) {
                break missingId;
            }

            id = R.id.containerAddShoes;
            android.widget.LinearLayout containerAddShoes = ViewBindings.findChildViewById(rootView, id);
            if (containerAddShoes == null) {
                break missingId;
            }

            id = R.id.containerRetiredShoes;
            android.widget.LinearLayout containerRetiredShoes = ViewBindings.findChildViewById(rootView, id);
            if (containerRetiredShoes == null) {
                break missingId;
            }

            id = R.id.cvAddShoes;
            androidx.cardview.widget.CardView cvAddShoes = ViewBindings.findChildViewById(rootView, id);
            if (cvAddShoes == null) {
                break missingId;
            }

            id = R.id.cvRetiredShoes;
            androidx.cardview.widget.CardView cvRetiredShoes = ViewBindings.findChildViewById(rootView, id);
            if (cvRetiredShoes == null) {
                break missingId;
            }

            id = R.id.groupShoeFinder;
            androidx.constraintlayout.widget.Group groupShoeFinder = ViewBindings.findChildViewById(rootView, id);
            if (groupShoeFinder == null) {
                break missingId;
            }

            id = R.id.labelAddShoes;
            com.ixmevel.callevel.ui.BaseTextView labelAddShoes = ViewBindings.findChildViewById(rootView, id);
            if (labelAddShoes == null) {
                break missingId;
            }

            id = R.id.labelRetiredShoes;
            com.ixmevel.callevel.ui.BaseTextView labelRetiredShoes = ViewBindings.findChildViewById(rootView, id);
            if (labelRetiredShoes == null) {
                break missingId;
            }

            id = R.id.labelShoeFinder;
            com.ixmevel.callevel.ui.BaseTextView labelShoeFinder = ViewBindings.findChildViewById(rootView, id);
            if (labelShoeFinder == null) {
                break missingId;
            }

            id = R.id.rcvShoes;
            androidx.recyclerview.widget.RecyclerView rcvShoes = ViewBindings.findChildViewById(rootView, id);
            if (rcvShoes == null) {
                break missingId;
            }

            id = R.id.retiredLabel;
            com.ixmevel.callevel.ui.BaseTextView retiredLabel = ViewBindings.findChildViewById(rootView, id);
            if (retiredLabel == null) {
                break missingId;
            }

            id = R.id.settings_cta_tooltip;
            com.ixmevel.callevel.ui.RKTooltip settingsCtaTooltip = ViewBindings.findChildViewById(rootView, id);
            if (settingsCtaTooltip == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast still throws ClassCastException
            // if the root view is not a ScrollView.
            return new FragmentShoeTrackerHomeBinding((android.widget.ScrollView) rootView, addShoeCell, btnShoeFinder,
                    containerAddShoes, containerRetiredShoes, cvAddShoes, cvRetiredShoes, groupShoeFinder,
                    labelAddShoes, labelRetiredShoes, labelShoeFinder, rcvShoes, retiredLabel, settingsCtaTooltip);
        }
        // getResourceName gives the full package:id/entry name, so a failed rcvShoes lookup
        // produces a message ending in id/rcvShoes.
        String missingId = rootView.getResources().getResourceName(id);
        // bind either returns a new binding or throws here, so callers never get null back.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
