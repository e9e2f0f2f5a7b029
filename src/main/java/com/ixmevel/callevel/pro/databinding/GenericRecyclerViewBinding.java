/*
 * Holds the generic_recycler_view layout, whose root is a RecyclerView, and exposes that same view
 * both through getRoot() and as recyclerView. The two inflate overloads inflate the layout and
 * then call bind, which is the only path to the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;

public final class GenericRecyclerViewBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    private GenericRecyclerViewBinding(RecyclerView recyclerView, RecyclerView recyclerView2) {
        this.rootView = recyclerView;
        this.recyclerView = recyclerView2;
    }

    public RecyclerView getRoot() {
        return this.rootView;
    }

    public static GenericRecyclerViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static GenericRecyclerViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.generic_recycler_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * A non-null view that is not a RecyclerView fails at the cast with ClassCastException. A null
     * view is reported as NullPointerException with the message "rootView".
     */
    public static GenericRecyclerViewBinding bind(View view) {
        if (view != null) {
            // The root view itself is the recycler view
            RecyclerView recyclerView = (RecyclerView) view;
            return new GenericRecyclerViewBinding(recyclerView, recyclerView);
        }
        throw new NullPointerException("rootView");
    }
}
