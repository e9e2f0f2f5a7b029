/*
 * Binds the shoe tracker settings layout. inflate builds R.layout.fragment_shoe_tracker_settings
 * and passes its root to bind. bind resolves seven child views by id and hands them, with the root
 * cast to FrameLayout, to the private constructor. The first lookup that finds nothing stops the
 * search and ends in an exception naming that id. The finished binding holds the root and the
 * child references as final fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

    /**
     * Created only by bind, because the constructor is private; each field is assigned exactly
     * once, in the constructor.
     */
    public final class FragmentShoeTrackerSettingsBinding implements ViewBinding {

    /**
     * The layout's own root; it must be a FrameLayout, or the cast in bind fails.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;

    @NonNull
    public final com.ixmevel.callevel.ui.ActionCell emailNotifsToggle;

    @NonNull
    public final android.widget.ProgressBar loadingAnimation;

    @NonNull
    public final com.ixmevel.callevel.ui.BaseTextView masterEmailDisclaimer;

    @NonNull
    public final com.ixmevel.callevel.ui.ActionCell pushNotifsToggle;

    @NonNull
    public final com.ixmevel.callevel.ui.ActionCell runningShoesCell;

    /**
     * A ScrollView found by id below the root; it is a different view from rootView.
     */
    @NonNull
    public final android.widget.ScrollView shoeTrackerSettingsView;

    @NonNull
    public final com.ixmevel.callevel.ui.ActionCell walkingShoesCell;

    /**
     * Called from bind only after all seven lookups have returned views, so none of these
     * arguments is null.
     */
    private FragmentShoeTrackerSettingsBinding(@NonNull android.widget.FrameLayout rootView,
                                               @NonNull com.ixmevel.callevel.ui.ActionCell emailNotifsToggle,
                                               @NonNull android.widget.ProgressBar loadingAnimation,
                                               @NonNull com.ixmevel.callevel.ui.BaseTextView masterEmailDisclaimer,
                                               @NonNull com.ixmevel.callevel.ui.ActionCell pushNotifsToggle,
                                               @NonNull com.ixmevel.callevel.ui.ActionCell runningShoesCell,
                                               @NonNull android.widget.ScrollView shoeTrackerSettingsView,
                                               @NonNull com.ixmevel.callevel.ui.ActionCell walkingShoesCell) {
        this.rootView = rootView;
        this.emailNotifsToggle = emailNotifsToggle;
        this.loadingAnimation = loadingAnimation;
        this.masterEmailDisclaimer = masterEmailDisclaimer;
        this.pushNotifsToggle = pushNotifsToggle;
        this.runningShoesCell = runningShoesCell;
        this.shoeTrackerSettingsView = shoeTrackerSettingsView;
        this.walkingShoesCell = walkingShoesCell;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView dereferences
     * it.
     */
    @NonNull
    public static FragmentShoeTrackerSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout's own root, not parent; the
        // attach step follows only when requested.
        android.view.View root = inflater.inflate(R.layout.fragment_shoe_tracker_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here after an attach, the inflated root stays in parent.
        return bind(root);
    }

    /**
     * Looks ids up in the order written. For example, with loadingAnimation and walkingShoesCell
     * both missing, only loadingAnimation is reported, because the block is left at the first
     * failure.
     */
    @NonNull
    public static FragmentShoeTrackerSettingsBinding bind(@NonNull android.view.View rootView) {
        // A missing view breaks out with its id so it can be named in the error.
        int id;
        missingId: {
            // Each id is stored before its lookup so the error path after the block can report it.
            id = R.id.emailNotifsToggle;
            com.ixmevel.callevel.ui.ActionCell emailNotifsToggle = ViewBindings.findChildViewById(rootView, id);
            if (emailNotifsToggle == null) {
                break missingId;
            }

            id = R.id.loadingAnimation;
            android.widget.ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.masterEmailDisclaimer;
            com.ixmevel.callevel.ui.BaseTextView masterEmailDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (masterEmailDisclaimer == null) {
                break missingId;
            }

            id = R.id.pushNotifsToggle;
            com.ixmevel.callevel.ui.ActionCell pushNotifsToggle = ViewBindings.findChildViewById(rootView, id);
            if (pushNotifsToggle == null) {
                break missingId;
            }

            id = R.id.runningShoesCell;
            com.ixmevel.callevel.ui.ActionCell runningShoesCell = ViewBindings.findChildViewById(rootView, id);
            if (runningShoesCell == null) {
                break missingId;
            }

            id = R.id.shoeTrackerSettingsView;
            android.widget.ScrollView shoeTrackerSettingsView = ViewBindings.findChildViewById(rootView, id);
            if (shoeTrackerSettingsView == null) {
                break missingId;
            }

            id = R.id.walkingShoesCell;
            com.ixmevel.callevel.ui.ActionCell walkingShoesCell = ViewBindings.findChildViewById(rootView, id);
            if (walkingShoesCell == null) {
                break missingId;
            }

            // Even after all children have been found, this cast throws ClassCastException if the
            // root view is not a FrameLayout.
            return new FragmentShoeTrackerSettingsBinding((android.widget.FrameLayout) rootView, emailNotifsToggle,
                    loadingAnimation, masterEmailDisclaimer, pushNotifsToggle, runningShoesCell, shoeTrackerSettingsView,
                    walkingShoesCell);
        }
        // Reached only through a break; id then holds the first missing view's id, which is turned
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
