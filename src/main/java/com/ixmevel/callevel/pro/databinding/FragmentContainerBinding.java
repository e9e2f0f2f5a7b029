/*
 * Wraps the fragment_container layout, whose root is a FrameLayout, in a holder that exposes that
 * single view both through getRoot() and as fragmentContainer. Both inflate overloads inflate the
 * layout and then call bind, so every instance is built through bind.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixmevel.callevel.pro.R;

public final class FragmentContainerBinding {
    public final FrameLayout fragmentContainer;
    private final FrameLayout rootView;

    private FragmentContainerBinding(FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.rootView = frameLayout;
        this.fragmentContainer = frameLayout2;
    }

    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentContainerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentContainerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so the returned root is the
        // inflated view itself. Passing attachToParent true with a null viewGroup throws
        // NullPointerException at addView.
        View root = layoutInflater.inflate(R.layout.fragment_container, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static FragmentContainerBinding bind(View view) {
        if (view != null) {
            // The root view itself is the fragment container
            FrameLayout frameLayout = (FrameLayout) view;
            return new FragmentContainerBinding(frameLayout, frameLayout);
        }
        throw new NullPointerException("rootView");
    }
}
