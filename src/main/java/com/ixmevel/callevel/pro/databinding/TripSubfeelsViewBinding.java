/*
 * Binds the trip_subfeels_view layout, a ConstraintLayout holding a title text and seven numbered
 * text views, and keeps a final reference to each. Both inflate overloads inflate without
 * attaching and then pass the root to bind. bind resolves subfeel0 through subfeel6 and then
 * subfeels_title, in that order, and throws naming the first id it cannot find. Only after all
 * eight lookups succeed does it cast the root and call the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Binding class for the trip_subfeels_view layout resource.
 */
public final class TripSubfeelsViewBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this, after all eight lookups have succeeded. Every parameter after the root
     * is a BaseTextView, so swapping two arguments in bind would compile and silently exchange
     * which text each field refers to.
     */
    private TripSubfeelsViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseTextView subfeel0, @NonNull BaseTextView subfeel1,
            @NonNull BaseTextView subfeel2, @NonNull BaseTextView subfeel3,
            @NonNull BaseTextView subfeel4, @NonNull BaseTextView subfeel5,
            @NonNull BaseTextView subfeel6, @NonNull BaseTextView subfeelsTitle) {
        this.rootView = rootView;
        this.subfeel0 = subfeel0;
        this.subfeel1 = subfeel1;
        this.subfeel2 = subfeel2;
        this.subfeel3 = subfeel3;
        this.subfeel4 = subfeel4;
        this.subfeel5 = subfeel5;
        this.subfeel6 = subfeel6;
        this.subfeelsTitle = subfeelsTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * subfeel0 through subfeel6 are seven separate fields with no array or list behind them. Code
     * that wants them by index has to map each number from 0 to 6 onto a field itself.
     */
    @NonNull
    public final BaseTextView subfeel0;

    @NonNull
    public final BaseTextView subfeel1;

    @NonNull
    public final BaseTextView subfeel2;

    @NonNull
    public final BaseTextView subfeel3;

    @NonNull
    public final BaseTextView subfeel4;

    @NonNull
    public final BaseTextView subfeel5;

    @NonNull
    public final BaseTextView subfeel6;

    @NonNull
    public final BaseTextView subfeelsTitle;

    @NonNull
    public static TripSubfeelsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent when it is inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripSubfeelsViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the return value is the inflated root rather than parent, which
        // bind requires.
        View root = inflater.inflate(R.layout.trip_subfeels_view, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripSubfeelsViewBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
            int id;
            // id is updated before every lookup, so a break leaves it naming the view that was
            // missing. Only the first gap in the order subfeel0 to subfeel6, then subfeels_title,
            // is reported. For example, if subfeel3 and subfeels_title are both absent, the
            // message names subfeel3.
            missingId: {
            id = R.id.subfeel0;
            BaseTextView
        subfeel0 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel0 == null) {
                break missingId;
            }

            id = R.id.subfeel1;
            BaseTextView subfeel1 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel1 == null) {
                break missingId;
            }

            id = R.id.subfeel2;
            BaseTextView subfeel2 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel2 == null) {
                break missingId;
            }

            id = R.id.subfeel3;
            BaseTextView subfeel3 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel3 == null) {
                break missingId;
            }

            id = R.id.subfeel4;
            BaseTextView subfeel4 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel4 == null) {
                break missingId;
            }

            id = R.id.subfeel5;
            BaseTextView subfeel5 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel5 == null) {
                break missingId;
            }

            id = R.id.subfeel6;
            BaseTextView subfeel6 = ViewBindings.findChildViewById(rootView, id);
            if (subfeel6 == null) {
                break missingId;
            }

            id = R.id.subfeels_title;
            BaseTextView subfeelsTitle = ViewBindings.findChildViewById(rootView, id);
            if (subfeelsTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            // It is reached only after every child has been found.
            return new TripSubfeelsViewBinding((ConstraintLayout) rootView, subfeel0, subfeel1,
                    subfeel2, subfeel3, subfeel4, subfeel5, subfeel6, subfeelsTitle);
        }
        // The message gives the full resource name of the missing id, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
