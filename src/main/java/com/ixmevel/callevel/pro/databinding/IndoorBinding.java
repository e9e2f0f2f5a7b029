/*
 * Binds the indoor layout, a LinearLayout root holding an activity type icon, a resizing time text
 * and two label texts. bind looks each child up by id, in the order the fields are declared, and
 * builds the binding only when all four are present.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.component.ResizeTextView;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class IndoorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView activityTypeIcon;

    /**
     * Typed as ResizeTextView rather than a plain text view, so the assignment in bind throws a
     * ClassCastException if the layout holds another view type under this id.
     */
    @NonNull
    public final ResizeTextView timeDisplayString;

    @NonNull
    public final BaseTextView timeLabel;

    @NonNull
    public final BaseTextView trackingModeLabel;

    private IndoorBinding(@NonNull LinearLayout rootView, @NonNull ImageView activityTypeIcon,
            @NonNull ResizeTextView timeDisplayString, @NonNull BaseTextView timeLabel,
            @NonNull BaseTextView trackingModeLabel) {
        this.rootView = rootView;
        this.activityTypeIcon = activityTypeIcon;
        this.timeDisplayString = timeDisplayString;
        this.timeLabel = timeLabel;
        this.trackingModeLabel = trackingModeLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndoorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndoorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; the check below attaches the root when
        // asked.
        View root = inflater.inflate(R.layout.indoor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndoorBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            // The R.id names follow the layout's snake_case ids, while the fields use camelCase.
            id = R.id.activity_type_icon;
            ImageView activityTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (activityTypeIcon == null) {
                break missingId;
            }

            id = R.id.time_display_string;
            ResizeTextView timeDisplayString = ViewBindings.findChildViewById(rootView, id);
            if (timeDisplayString == null) {
                break missingId;
            }

            id = R.id.time_label;
            BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            id = R.id.tracking_mode_label;
            BaseTextView trackingModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (trackingModeLabel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all four lookups pass, so a missing
            // child is reported before a wrong root type.
            return new IndoorBinding((LinearLayout) rootView, activityTypeIcon, timeDisplayString,
                    timeLabel, trackingModeLabel);
        }
        // For example, with time_label absent, the two earlier lookups succeed, id was last set to
        // R.id.time_label, and the message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
