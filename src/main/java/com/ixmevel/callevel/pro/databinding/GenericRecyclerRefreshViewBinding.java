/*
 * Binds the generic refresh-list layout: a FrameLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, both of them required. inflate builds the view tree and passes it to bind.
 * bind resolves each child by id in turn and throws on the first one that is missing. A successful
 * binding therefore always carries all three views.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * A view binding for {@link com.ixmevel.callevel.pro.R.layout#generic_recycler_refresh_view}.
 * This is a generated file! Don't modify it!!
 *
 */
public final class GenericRecyclerRefreshViewBinding
        implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the root to FrameLayout, so a root of any other type fails
     * with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Public field, so callers use the list view directly without looking it up again.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The refresh container found under id swipeRefreshLayout, exposed in the same way as the
     * list.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private GenericRecyclerRefreshViewBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final RecyclerView recyclerView,
            @NonNull final SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates the layout and returns a view binding.
     */
    @NonNull
    public static GenericRecyclerRefreshViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent is used only to resolve layout params. The view is attached separately,
        // through addView, and only when attachToParent is true.
        final View view = inflater.inflate(R.layout.generic_recycler_refresh_view, parent, false);
        if(attachToParent) {
            parent.addView(view);
        }
        return GenericRecyclerRefreshViewBinding.bind(view);
    }

    /**
     * Binds a view binding based on the provided rootView
     * @throws NullPointerException if rootView doesn't have all required subviews
     */
    @NonNull
    public static GenericRecyclerRefreshViewBinding bind(@NonNull final View rootView) {
        final int recyclerView = R.id.recyclerView;
        final int swipeRefreshLayout = R.id.swipeRefreshLayout;

        // Children are checked in a fixed order, recyclerView first and then swipeRefreshLayout.
        // If both are missing, the exception names the recyclerView id.
        @Nullable final RecyclerView recyclerViewView = ViewBindings.findChildViewById(rootView, recyclerView);
        if (recyclerViewView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(recyclerView)));
        }

        @Nullable final SwipeRefreshLayout swipeRefreshLayoutView = ViewBindings.findChildViewById(rootView, swipeRefreshLayout);
        if (swipeRefreshLayoutView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(swipeRefreshLayout)));
        }
        return new GenericRecyclerRefreshViewBinding(
                (FrameLayout)rootView,
                recyclerViewView, swipeRefreshLayoutView);
    }
}
