/*
 * Gives typed, non-null references to the fifteen child views of the rg_group_details_layout
 * resource and to its ConstraintLayout root. Both inflate overloads inflate that layout and pass
 * the new root to bind. bind looks up every required child by ID in a fixed order and calls the
 * private constructor only after all of them are found, so an instance never holds a null view. If
 * any lookup comes back null, bind stops at that ID and throws a NullPointerException naming the
 * resource. Callers read the final fields directly once they have an instance.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.SectionButtons;
import com.ixmevel.callevel.ui.cell.MembersCell;
import com.ixmevel.callevel.ui.header.SectionHeader;
import com.google.android.material.imageview.ShapeableImageView;

public final class RgGroupDetailsLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is private and reached only through getRoot, which returns
   * it as a ConstraintLayout rather than a plain View.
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
   * Private, so instances come only from bind after every reference has been checked for null; the
   * constructor stores the views as given.
   */
  private RgGroupDetailsLayoutBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * The narrower ConstraintLayout return type holds because bind casts the root to that type
   * before construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no LayoutParams, so the caller must
   * supply them when adding the root to a container.
   */
  @NonNull
  public static RgGroupDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root's layout_ attributes become LayoutParams for
   * that parent. Attaching is left false so the inflater returns the layout root rather than the
   * parent. When attachToParent is true, the root is added afterwards, so parent must then be
   * non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static RgGroupDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rg_group_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an rg_group_details_layout hierarchy and must be a
   * ConstraintLayout; any other root type fails the cast on the return line with a
   * ClassCastException.
   */
  @NonNull
  public static RgGroupDetailsLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup searches the children of rootView. The first null result breaks out of this
    // labeled block, which skips the remaining lookups and the constructor call.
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
      MembersCell membersCell = ViewBindings.findChildViewById(rootView, id);
      if (membersCell == null) {
        break missingId;
      }

      id = R.id.privacy_container;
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

      return new RgGroupDetailsLayoutBinding((ConstraintLayout) rootView, joinedImage, joinedLabel,
          loadingAnimation, membersCell, privacyContainer, privacyDividerLabel, privacyImage,
          privacyLabel, rgGroupDescription, rgGroupDetails, rgGroupHeader, rgGroupHeaderPhoto,
          rgGroupIconPhoto, sectionButtons, sectionHeader);
    }
    // Reached only through a break. For example, if joined_image and joined_label are found but
    // loadingAnimation is not, id still equals R.id.loadingAnimation, and getResourceName turns it
    // into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
