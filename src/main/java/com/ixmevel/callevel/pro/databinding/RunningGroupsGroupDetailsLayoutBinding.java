/*
 * Binds the running group details layout under a ConstraintLayout root: header and icon photos, a
 * description, joined and privacy indicators, a members cell, a section header and buttons, and a
 * loading progress bar. inflate builds the tree and passes it to bind, which can also wrap an
 * existing view. bind resolves all fifteen children one after another and constructs the object
 * only if every lookup returns a view; otherwise it throws, naming the first missing ID. An
 * instance therefore always has fifteen non-null child fields plus the root.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.SectionButtons;
import com.ixmevel.callevel.ui.cell.MembersCell;
import com.ixmevel.callevel.ui.header.SectionHeader;
import com.google.android.material.imageview.ShapeableImageView;

public final class RunningGroupsGroupDetailsLayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, typed as ConstraintLayout to match the cast in
     * bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView joinedImage;

    @NonNull
    public final TextView joinedLabel;

    @NonNull
    public final ProgressBar loadingAnimation;

    @NonNull
    public final MembersCell membersCell;

    @NonNull
    public final LinearLayout privacyContainer;

    @NonNull
    public final TextView privacyDividerLabel;

    @NonNull
    public final ImageView privacyImage;

    @NonNull
    public final TextView privacyLabel;

    @NonNull
    public final TextView rgGroupDescription;

    /**
     * A ConstraintLayout found among the root's descendants and separate from rootView;
     * rgGroupHeader below is another such lookup.
     */
    @NonNull
    public final ConstraintLayout rgGroupDetails;

    @NonNull
    public final ConstraintLayout rgGroupHeader;

    @NonNull
    public final ImageView rgGroupHeaderPhoto;

    @NonNull
    public final ShapeableImageView rgGroupIconPhoto;

    @NonNull
    public final SectionButtons sectionButtons;

    @NonNull
    public final SectionHeader sectionHeader;

    /**
     * The constructor trusts its arguments, and bind calls it only once all fifteen lookups have
     * returned views.
     */
    private RunningGroupsGroupDetailsLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView joinedImage, @NonNull TextView joinedLabel,
            @NonNull ProgressBar loadingAnimation, @NonNull MembersCell membersCell,
            @NonNull LinearLayout privacyContainer, @NonNull TextView privacyDividerLabel,
            @NonNull ImageView privacyImage, @NonNull TextView privacyLabel,
            @NonNull TextView rgGroupDescription, @NonNull ConstraintLayout rgGroupDetails,
            @NonNull ConstraintLayout rgGroupHeader, @NonNull ImageView rgGroupHeaderPhoto,
            @NonNull ShapeableImageView rgGroupIconPhoto, @NonNull SectionButtons sectionButtons,
            @NonNull SectionHeader sectionHeader) {
        this.rootView = rootView;
        this.joinedImage = joinedImage;
        this.joinedLabel = joinedLabel;
        this.loadingAnimation = loadingAnimation;
        this.membersCell = membersCell;
        this.privacyContainer = privacyContainer;
        this.privacyDividerLabel = privacyDividerLabel;
        this.privacyImage = privacyImage;
        this.privacyLabel = privacyLabel;
        this.rgGroupDescription = rgGroupDescription;
        this.rgGroupDetails = rgGroupDetails;
        this.rgGroupHeader = rgGroupHeader;
        this.rgGroupHeaderPhoto = rgGroupHeaderPhoto;
        this.rgGroupIconPhoto = rgGroupIconPhoto;
        this.sectionButtons = sectionButtons;
        this.sectionHeader = sectionHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RunningGroupsGroupDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so parent can set layout parameters; addView below attaches the view
        // on request and then needs parent to be non-null.
        View root = inflater.inflate(R.layout.running_groups_group_details_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RunningGroupsGroupDetailsLayoutBinding bind(@NonNull View rootView) {
        // Look up each required child view; on the first missing one, report its ID.
        int id;
        // Lookups run in alphabetical ID order, and a break leaves id at the ID that failed; a
        // layout lacking both privacy_image and section_header reports only privacy_image.
        missingId: {
            id = R.id.joined_image;
            ImageView joinedImage = ViewBindings.findChildViewById(rootView, id);
            if (joinedImage == null) {
                break missingId;
            }

            id = R.id.joined_label;
            TextView joinedLabel = ViewBindings.findChildViewById(rootView, id);
            if (joinedLabel == null) {
                break missingId;
            }

            id = R.id.loadingAnimation;
            ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.membersCell;
            // Each lookup's declared type is enforced at assignment, so a view of another class
            // under membersCell throws ClassCastException rather than the missing-view
            // NullPointerException.
            MembersCell membersCell = ViewBindings.findChildViewById(rootView, id);
            if (membersCell == null) {
                break missingId;
            }

            id = R.id.privacy_container;
            // The privacy image and labels are separate lookups from the root, so they are found
            // whether or not they sit inside this container.
            LinearLayout privacyContainer = ViewBindings.findChildViewById(rootView, id);
            if (privacyContainer == null) {
                break missingId;
            }

            id = R.id.privacy_divider_label;
            TextView privacyDividerLabel = ViewBindings.findChildViewById(rootView, id);
            if (privacyDividerLabel == null) {
                break missingId;
            }

            id = R.id.privacy_image;
            ImageView privacyImage = ViewBindings.findChildViewById(rootView, id);
            if (privacyImage == null) {
                break missingId;
            }

            id = R.id.privacy_label;
            TextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
            if (privacyLabel == null) {
                break missingId;
            }

            id = R.id.rg_group_description;
            TextView rgGroupDescription = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupDescription == null) {
                break missingId;
            }

            id = R.id.rg_group_details;
            ConstraintLayout rgGroupDetails = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupDetails == null) {
                break missingId;
            }

            id = R.id.rg_group_header;
            ConstraintLayout rgGroupHeader = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupHeader == null) {
                break missingId;
            }

            id = R.id.rg_group_header_photo;
            ImageView rgGroupHeaderPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupHeaderPhoto == null) {
                break missingId;
            }

            id = R.id.rg_group_icon_photo;
            // ShapeableImageView extends ImageView, so the icon must be a ShapeableImageView in
            // the layout, while the header photo can be any ImageView.
            ShapeableImageView rgGroupIconPhoto = ViewBindings.findChildViewById(rootView, id);
            if (rgGroupIconPhoto == null) {
                break missingId;
            }

            id = R.id.section_buttons;
            SectionButtons sectionButtons = ViewBindings.findChildViewById(rootView, id);
            if (sectionButtons == null) {
                break missingId;
            }

            id = R.id.section_header;
            SectionHeader sectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeader == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; otherwise this cast throws
            // ClassCastException even though all the children were found.
            return new RunningGroupsGroupDetailsLayoutBinding((ConstraintLayout) rootView,
                    joinedImage, joinedLabel, loadingAnimation, membersCell, privacyContainer,
                    privacyDividerLabel, privacyImage, privacyLabel, rgGroupDescription,
                    rgGroupDetails, rgGroupHeader, rgGroupHeaderPhoto, rgGroupIconPhoto,
                    sectionButtons, sectionHeader);
        }
        // Reached only through a break; getResourceName turns the numeric ID into its
        // package:type/entry name for the message, for example one ending in id/privacy_label.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
