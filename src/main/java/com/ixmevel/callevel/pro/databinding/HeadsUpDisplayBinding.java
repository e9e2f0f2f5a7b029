/*
 * Binds the heads-up display layout, a LinearLayout root that holds a ListView, and exposes both;
 * the inflate overloads inflate the layout and delegate to bind, which does the one child lookup.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class HeadsUpDisplayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, taken from the root by a cast rather than by a lookup.
     */
    @NonNull
    public final LinearLayout headsUpDisplay;

    @NonNull
    public final ListView headsUpDisplayListView;

    private HeadsUpDisplayBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headsUpDisplay, @NonNull ListView headsUpDisplayListView) {
        this.rootView = rootView;
        this.headsUpDisplay = headsUpDisplay;
        this.headsUpDisplayListView = headsUpDisplayListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeadsUpDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeadsUpDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.heads_up_display, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadsUpDisplayBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            // The root is cast rather than searched for because findChildViewById looks only among
            // the root's descendants; the cast runs before id is set, so a wrong root type throws
            // a ClassCastException, never the missing-view error.
            LinearLayout headsUpDisplay = (LinearLayout) rootView;

            id = R.id.heads_up_display_list_view;
            ListView headsUpDisplayListView = ViewBindings.findChildViewById(rootView, id);
            if (headsUpDisplayListView == null) {
                break missingId;
            }

            return new HeadsUpDisplayBinding((LinearLayout) rootView, headsUpDisplay,
                    headsUpDisplayListView);
        }
        // With a single lookup in the block, this path can only ever name
        // heads_up_display_list_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
