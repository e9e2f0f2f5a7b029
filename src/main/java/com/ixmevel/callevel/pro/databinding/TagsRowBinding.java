/*
 * Wraps an inflated tags_row view hierarchy and keeps direct references to its four required child
 * views, so callers avoid repeated lookups. Both inflate overloads inflate the layout without
 * attaching it and pass the new root to bind. bind resolves each child by id in a fixed order and
 * throws on the first one it cannot find. All state is final and is set once in the private
 * constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding class for the tags_row layout resource.
 */
public final class TagsRowBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout. getRoot returns this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this, and only after every child lookup has succeeded, so no argument here
     * is ever null.
     */
    private TagsRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull BaseTextView nameText, @NonNull ImageView profileImageOverlay,
            @NonNull ShapeableImageView profileImageView, @NonNull FrameLayout profilePicture) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.profileImageOverlay = profileImageOverlay;
        this.profileImageView = profileImageView;
        this.profilePicture = profilePicture;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public final BaseTextView nameText;

    @NonNull
    public final ImageView profileImageOverlay;

    @NonNull
    public final ShapeableImageView profileImageView;

    @NonNull
    public final FrameLayout profilePicture;

    @NonNull
    public static TagsRowBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent when it is inflated.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TagsRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false still lets the parent supply layout params. It also
        // makes the returned view the new root instead of the parent, which is the view bind
        // needs.
        View root = inflater.inflate(R.layout.tags_row, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TagsRowBinding bind(@NonNull View rootView) {
        // The first required child view that is missing is reported by its resource name.
            int id;
            // Each id is assigned before its lookup, so a break leaves id holding the view that
            // was missing. For example, if name_text is found but profile_image_overlay is absent,
            // control reaches the throw with id equal to R.id.profile_image_overlay.
            missingId: {
            id = R.id.name_text;
            BaseTextView
        nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.profile_image_overlay;
            ImageView profileImageOverlay = ViewBindings.findChildViewById(rootView, id);
            if (profileImageOverlay == null) {
                break missingId;
            }

            id = R.id.profile_image_view;
            ShapeableImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
            if (profileImageView == null) {
                break missingId;
            }

            id = R.id.profile_picture;
            FrameLayout profilePicture = ViewBindings.findChildViewById(rootView, id);
            if (profilePicture == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new TagsRowBinding((ConstraintLayout) rootView, nameText, profileImageOverlay,
                    profileImageView, profilePicture);
        }
        // getResourceName yields the full package:type/entry form, so the message ends with
        // something like ":id/profile_image_overlay" after the package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
