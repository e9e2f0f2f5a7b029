/*
 * Binds a list layout whose ConstraintLayout root holds a progress bar, a RecyclerView and an
 * included toolbar. bind looks up the three children by id in a fixed order: progress bar, then
 * list, then toolbar. It throws a NullPointerException naming the first one that is missing. The
 * toolbar view is turned into a nested ToolbarLayoutBinding before the constructor runs. The
 * public fields give callers the progress bar and the list without further lookups.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#generic_recycler_view_toolbar_progress_bar}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GenericRecyclerViewToolbarProgressBarBinding
        implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root, so the layout's top element must be a
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The progress indicator found under id progress_bar.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    private GenericRecyclerViewToolbarProgressBarBinding(
            @NonNull final ConstraintLayout rootView,
            @NonNull final ProgressBar progressBar,
            @NonNull final RecyclerView recyclerView,
            @NonNull final ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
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
    public static GenericRecyclerViewToolbarProgressBarBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Shorthand form: inflates with no parent and no attach, leaving the caller to place the
        // root in a hierarchy.
        return GenericRecyclerViewToolbarProgressBarBinding.inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericRecyclerViewToolbarProgressBarBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // attachToParent is not passed to inflate. When it is true, the view is added afterwards
        // with addView.
        final View view = inflater.inflate(R.layout.generic_recycler_view_toolbar_progress_bar, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GenericRecyclerViewToolbarProgressBarBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static GenericRecyclerViewToolbarProgressBarBinding bind(@NonNull final View rootView) {
        final int progressBar = R.id.progress_bar;
        final int recyclerView = R.id.recyclerView;
        final int toolbarStub = R.id.toolbar;

        // The progress bar is checked first, so when several children are missing, the exception
        // names the progress_bar id.
        @Nullable final ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, progressBar);
        if (progressBarView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(progressBar)));
        }

        @Nullable final RecyclerView recyclerViewView = ViewBindings.findChildViewById(rootView, recyclerView);
        if (recyclerViewView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(recyclerView)));
        }

        // The toolbar is looked up as a plain View because it is the root of an included layout
        // with its own binding class.
        @Nullable final View toolbarViewStub = ViewBindings.findChildViewById(rootView, toolbarStub);
        if (toolbarViewStub == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(toolbarStub)));
        }
        // The nested toolbar binding is built before construction, and its lookups run against the
        // toolbar's own subtree.
        final ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarViewStub);

        return new GenericRecyclerViewToolbarProgressBarBinding(
                (ConstraintLayout)rootView,
                progressBarView, recyclerViewView, toolbarBinding);
    }
}
