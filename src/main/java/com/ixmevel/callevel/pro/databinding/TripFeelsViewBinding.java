/*
 * Binds the trip_feels_view layout, whose content is inflated straight into a caller-supplied
 * parent, and exposes its single ComposeView. The binding's root is that parent itself, not a view
 * created by inflation, so bind is run on the parent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

/**
 * Binding class for the trip_feels_view layout resource.
 */
public final class TripFeelsViewBinding implements ViewBinding {
    /**
     * Typed as plain View because bind does no cast. After inflate it is the parent that was
     * passed in.
     */
    @NonNull
    private final View rootView;

    private TripFeelsViewBinding(@NonNull View rootView,
            @NonNull ComposeView composeFeelingsRating) {
        this.rootView = rootView;
        this.composeFeelingsRating = composeFeelingsRating;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public final ComposeView composeFeelingsRating;

    @NonNull
    public static TripFeelsViewBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so this check fails with a named
        // exception before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag, LayoutInflater attaches the inflated content
        // to parent. That is why parent, not the return value, is bound next.
        inflater.inflate(R.layout.trip_feels_view, parent);
        return bind(parent);
    }

    @NonNull
    public static TripFeelsViewBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
            int id;
            missingId: {
            id = R.id.compose_feelings_rating;
            ComposeView composeFeelingsRating = ViewBindings.findChildViewById(rootView, id);
            if (composeFeelingsRating == null) {
                break missingId;
            }

            return new TripFeelsViewBinding(rootView, composeFeelingsRating);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
