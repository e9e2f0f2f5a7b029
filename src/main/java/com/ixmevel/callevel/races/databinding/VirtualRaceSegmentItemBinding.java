/*
 * Wraps the segment item layout, whose root is itself a SocialActionCell, so there are no child
 * views to look up. bind checks only that the root is non-null and of that type, and the root and
 * segmentItemContent end up as the same object.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.SocialActionCell;

public final class VirtualRaceSegmentItemBinding implements ViewBinding {
    @NonNull
    private final SocialActionCell rootView;
    /**
     * Same instance as rootView; both names refer to one view.
     */
    @NonNull
    public final SocialActionCell segmentItemContent;

    private VirtualRaceSegmentItemBinding(@NonNull SocialActionCell rootView,
            @NonNull SocialActionCell segmentItemContent) {
        this.rootView = rootView;
        this.segmentItemContent = segmentItemContent;
    }

    @Override
    @NonNull
    public SocialActionCell getRoot() {
        return rootView;
    }

    @NonNull
    public static VirtualRaceSegmentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VirtualRaceSegmentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.virtual_race_segment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VirtualRaceSegmentItemBinding bind(@NonNull View rootView) {
        // The explicit null check stands in for id lookups; its message is just the parameter's
        // name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the layout's root is any other view type.
        SocialActionCell segmentItemContent = (SocialActionCell) rootView;

        return new VirtualRaceSegmentItemBinding((SocialActionCell) rootView, segmentItemContent);
    }
}
