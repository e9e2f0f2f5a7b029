/*
 * Binds a list screen laid out as a LinearLayout holding a RecyclerView and an included toolbar.
 * bind finds both children by id. For the toolbar, it passes the found view to
 * ToolbarLayoutBinding.bind, so the toolbar's own views are exposed as a nested binding. The
 * one-argument inflate creates a detached tree, while the three-argument form can add it to a
 * parent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#generic_recycler_view_toolbar}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GenericRecyclerViewToolbarBinding
        implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to LinearLayout, so the layout's top element
     * must be of that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Holds a nested binding for the included toolbar layout rather than a plain view, giving
     * typed access to the toolbar's children.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbar;

    private GenericRecyclerViewToolbarBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final RecyclerView recyclerView,
            @NonNull final ToolbarLayoutBinding toolbar) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericRecyclerViewToolbarBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params from a parent, and the
        // caller must add it to a view hierarchy.
        return GenericRecyclerViewToolbarBinding.inflate(inflater, (ViewGroup)null, false);
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericRecyclerViewToolbarBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        final View view = inflater.inflate(R.layout.generic_recycler_view_toolbar, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GenericRecyclerViewToolbarBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static GenericRecyclerViewToolbarBinding bind(@NonNull final View rootView) {
        final int recyclerView = R.id.recyclerView;
        // This id marks the root of the included toolbar layout, which is bound as a whole below.
        final int toolbarStub = R.id.toolbar;

        @Nullable final RecyclerView recyclerViewView = ViewBindings.findChildViewById(rootView, recyclerView);
        if (recyclerViewView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(recyclerView)));
        }

        @Nullable final View toolbarViewStub = ViewBindings.findChildViewById(rootView, toolbarStub);
        if (toolbarViewStub == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(toolbarStub)));
        }
        // The found view becomes the root of the nested toolbar binding, so that binding's lookups
        // run against the toolbar's subtree, not against this layout's root.
        final ToolbarLayoutBinding toolbarBinding = ToolbarLayoutBinding.bind(toolbarViewStub);

        return new GenericRecyclerViewToolbarBinding(
                (LinearLayout)rootView,
                recyclerViewView, toolbarBinding);
    }
}
