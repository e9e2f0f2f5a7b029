/*
 * Binds the trip_stats_header layout, whose LinearLayout root holds three stat groups (distance,
 * pace and time). Each group has a value text, a sub-label text and a LinearLayout, and each is
 * exposed as a field. Both inflate overloads inflate without attaching and then call bind. bind
 * looks up nine children by id in a fixed order and throws on the first one missing. It then
 * exposes the root a second time as tripSummaryNoMapLayout. All fields are final and set once in
 * the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Binding class for the trip_stats_header layout resource.
 */
public final class TripStatsHeaderBinding implements ViewBinding {
    /**
     * Same object as tripSummaryNoMapLayout. Both are the view passed to bind, cast to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only bind calls this, after all nine lookups have succeeded. Runs of BaseTextView and
     * LinearLayout parameters mean a misordered argument would compile and still bind the wrong
     * view.
     */
    private TripStatsHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull BaseTextView distance, @NonNull LinearLayout distanceLayout,
            @NonNull BaseTextView distanceSubLabel, @NonNull BaseTextView pace,
            @NonNull LinearLayout paceLayout, @NonNull BaseTextView paceSubLabel,
            @NonNull BaseTextView time, @NonNull LinearLayout timeLayout,
            @NonNull BaseTextView timeSubLabel, @NonNull LinearLayout tripSummaryNoMapLayout) {
        this.rootView = rootView;
        this.distance = distance;
        this.distanceLayout = distanceLayout;
        this.distanceSubLabel = distanceSubLabel;
        this.pace = pace;
        this.paceLayout = paceLayout;
        this.paceSubLabel = paceSubLabel;
        this.time = time;
        this.timeLayout = timeLayout;
        this.timeSubLabel = timeSubLabel;
        this.tripSummaryNoMapLayout = tripSummaryNoMapLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final BaseTextView distance;

    @NonNull
    public final LinearLayout distanceLayout;

    @NonNull
    public final BaseTextView distanceSubLabel;

    @NonNull
    public final BaseTextView pace;

    @NonNull
    public final LinearLayout paceLayout;

    @NonNull
    public final BaseTextView paceSubLabel;

    @NonNull
    public final BaseTextView time;

    @NonNull
    public final LinearLayout timeLayout;

    @NonNull
    public final BaseTextView timeSubLabel;

    /**
     * Not a child view. bind assigns the root itself here, so this field and getRoot() return the
     * same object.
     */
    @NonNull
    public final LinearLayout tripSummaryNoMapLayout;

    @NonNull
    public static TripStatsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent when it is inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TripStatsHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the return value is the inflated root rather than parent, which
        // is what bind expects.
        View root = inflater.inflate(R.layout.trip_stats_header, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TripStatsHeaderBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
            int id;
            // id is set before each lookup, so a break leaves it naming the first missing view.
            // The ids mix snake case (distance_layout, pace_layout, time_layout) and camel case
            // (distanceSubLabel), and each must match its R.id name exactly. For example, if
            // distance, distance_layout and distanceSubLabel are found but pace is absent, the
            // message names pace.
            missingId: {
            id = R.id.distance;
            BaseTextView
        distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }

            id = R.id.distance_layout;
            LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.distanceSubLabel;
            BaseTextView distanceSubLabel = ViewBindings.findChildViewById(rootView, id);
            if (distanceSubLabel == null) {
                break missingId;
            }

            id = R.id.pace;
            BaseTextView pace = ViewBindings.findChildViewById(rootView, id);
            if (pace == null) {
                break missingId;
            }

            id = R.id.pace_layout;
            LinearLayout paceLayout = ViewBindings.findChildViewById(rootView, id);
            if (paceLayout == null) {
                break missingId;
            }

            id = R.id.paceSubLabel;
            BaseTextView paceSubLabel = ViewBindings.findChildViewById(rootView, id);
            if (paceSubLabel == null) {
                break missingId;
            }

            id = R.id.time;
            BaseTextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.time_layout;
            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLayout == null) {
                break missingId;
            }

            id = R.id.timeSubLabel;
            BaseTextView timeSubLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeSubLabel == null) {
                break missingId;
            }

            // This cast runs only after all nine lookups succeed, so a root that is not a
            // LinearLayout surfaces as ClassCastException only when every child is present.
            LinearLayout tripSummaryNoMapLayout = (LinearLayout) rootView;

            return new TripStatsHeaderBinding((LinearLayout) rootView, distance, distanceLayout,
                    distanceSubLabel, pace, paceLayout, paceSubLabel, time, timeLayout, timeSubLabel,
                    tripSummaryNoMapLayout);
        }
        // The message carries the full resource name of the id held at the break, in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
