/*
 * Binds the fragment_elite_signup_generic_content layout: a ConstraintLayout with a title, a
 * divider and three items, each made of an icon, a title and a subtitle text. inflate builds the
 * tree and passes it to bind, which looks up all eleven children by ID in a fixed order and builds
 * the binding only when each is found; otherwise it throws with the resource name of the first
 * missing one. Callers reach the title text as a field and the whole tree through getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FragmentEliteSignupGenericContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BaseTextView eliteSignupTitle;

    /**
     * Private, so instances come only from bind. Arguments follow bind's lookup order: the
     * divider, then icon, subtitle and title for the first, second and third items, then the
     * title. Many share BaseTextView, so a swap would compile and still bind the wrong views.
     */
    private FragmentEliteSignupGenericContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull View eliteSignupDivider, @NonNull ImageView eliteSignupFirstItemIcon,
            @NonNull BaseTextView eliteSignupFirstItemSubitle,
            @NonNull BaseTextView eliteSignupFirstItemTitle,
            @NonNull ImageView eliteSignupSecondItemIcon,
            @NonNull BaseTextView eliteSignupSecondItemSubitle,
            @NonNull BaseTextView eliteSignupSecondItemTitle,
            @NonNull ImageView eliteSignupThirdItemIcon,
            @NonNull BaseTextView eliteSignupThirdItemSubitle,
            @NonNull BaseTextView eliteSignupThirdItemTitle,
            @NonNull BaseTextView eliteSignupTitle) {
        this.rootView = rootView;
        this.eliteSignupTitle = eliteSignupTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEliteSignupGenericContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own root because attachToRoot is false. A true attachToParent then
        // adds that root to parent, which must be non-null.
        View root = inflater.inflate(R.layout.fragment_elite_signup_generic_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEliteSignupGenericContentBinding bind(@NonNull View rootView) {
        // Any missing view breaks out with its ID, reported after the block.
        int id;
        // The first miss in this order ends the checks, so if both the divider and the title are
        // absent, only the divider is reported.
        missingId: {
            id = R.id.eliteSignupDivider;
            // Looked up as a plain View, so any view type with this ID satisfies the check.
            View eliteSignupDivider = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupDivider == null) {
                break missingId;
            }

            id = R.id.eliteSignupFirstItemIcon;
            ImageView eliteSignupFirstItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFirstItemIcon == null) {
                break missingId;
            }

            id = R.id.eliteSignupFirstItemSubitle;
            BaseTextView eliteSignupFirstItemSubitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFirstItemSubitle == null) {
                break missingId;
            }

            id = R.id.eliteSignupFirstItemTitle;
            BaseTextView eliteSignupFirstItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupFirstItemTitle == null) {
                break missingId;
            }

            id = R.id.eliteSignupSecondItemIcon;
            ImageView eliteSignupSecondItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupSecondItemIcon == null) {
                break missingId;
            }

            id = R.id.eliteSignupSecondItemSubitle;
            BaseTextView eliteSignupSecondItemSubitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupSecondItemSubitle == null) {
                break missingId;
            }

            id = R.id.eliteSignupSecondItemTitle;
            BaseTextView eliteSignupSecondItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupSecondItemTitle == null) {
                break missingId;
            }

            id = R.id.eliteSignupThirdItemIcon;
            ImageView eliteSignupThirdItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupThirdItemIcon == null) {
                break missingId;
            }

            id = R.id.eliteSignupThirdItemSubitle;
            BaseTextView eliteSignupThirdItemSubitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupThirdItemSubitle == null) {
                break missingId;
            }

            id = R.id.eliteSignupThirdItemTitle;
            BaseTextView eliteSignupThirdItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupThirdItemTitle == null) {
                break missingId;
            }

            // Checked last, so a layout missing only this text fails after all ten item and
            // divider lookups have passed.
            id = R.id.eliteSignupTitle;
            BaseTextView eliteSignupTitle = ViewBindings.findChildViewById(rootView, id);
            if (eliteSignupTitle == null) {
                break missingId;
            }

            // Reached only when all eleven views were found. The cast makes a root that is not a
            // ConstraintLayout throw ClassCastException at this point rather than earlier.
            return new FragmentEliteSignupGenericContentBinding((ConstraintLayout) rootView,
                    eliteSignupDivider, eliteSignupFirstItemIcon, eliteSignupFirstItemSubitle,
                    eliteSignupFirstItemTitle, eliteSignupSecondItemIcon, eliteSignupSecondItemSubitle,
                    eliteSignupSecondItemTitle, eliteSignupThirdItemIcon, eliteSignupThirdItemSubitle,
                    eliteSignupThirdItemTitle, eliteSignupTitle);
        }
        // Turns the numeric ID left in id by the failed check into a full package:type/entry name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
