/*
 * Holds the views of one attendee cell: the root plus a name text, a profile picture and a
 * distance text. inflate builds the view tree from its layout and passes it to bind, and bind can
 * also take a view the caller already has. bind finds each child by ID and builds the object only
 * when all three exist, so callers can use the fields without null checks.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RunningGroupsEventAttendeeCellBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ShapeableImageView profilePicImageView;

    @NonNull
    public final TextView totalDistanceTextView;

    /**
     * Private, so every instance comes from bind and holds views that bind has already found.
     */
    private RunningGroupsEventAttendeeCellBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView nameTextView, @NonNull ShapeableImageView profilePicImageView,
            @NonNull TextView totalDistanceTextView) {
        this.rootView = rootView;
        this.nameTextView = nameTextView;
        this.profilePicImageView = profilePicImageView;
        this.totalDistanceTextView = totalDistanceTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsEventAttendeeCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent still supplies layout parameters; the addView below
        // does the attaching instead and needs a non-null parent.
        View root = inflater.inflate(R.layout.running_groups_event_attendee_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsEventAttendeeCellBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // A failed lookup breaks out with id still set to the ID just tried, so the throw names
        // the first absent view; for example, a layout with the name view but no profile picture
        // reports profile_pic_image_view.
        missingId: {
            id = R.id.name_text_view;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.profile_pic_image_view;
            ShapeableImageView profilePicImageView = ViewBindings.findChildViewById(rootView, id);
            if (profilePicImageView == null) {
                break missingId;
            }

            id = R.id.total_distance_text_view;
            TextView totalDistanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (totalDistanceTextView == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails this cast with ClassCastException.
            return new RunningGroupsEventAttendeeCellBinding((ConstraintLayout) rootView,
                    nameTextView, profilePicImageView, totalDistanceTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
