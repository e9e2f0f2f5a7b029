/*
 * Binds the thirteen child views of the action_cell layout to typed final fields, so callers reach
 * them without their own id lookups. inflate expands the layout straight into a caller-supplied
 * parent and then binds that parent, so the parent itself becomes the root. bind can also be used
 * alone on any hierarchy that already contains the children. It looks up each child in a fixed
 * order and builds an instance only when all are found.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;
import com.google.android.material.materialswitch.MaterialSwitch;

public final class ActionCellBinding implements ViewBinding {
  /**
   * Typed as a plain View, not a layout subclass, because inflate passes the caller's parent in as
   * the root, so its type is whatever the caller supplied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout containerActionItem;

  @NonNull
  public final LinearLayout containerTitleSubtitle;

  @NonNull
  public final AppCompatImageView imvEndIcon;

  @NonNull
  public final AppCompatImageView imvStartIcon;

  @NonNull
  public final ImageView imvStartIconBig;

  @NonNull
  public final BaseTextView labelEnd;

  @NonNull
  public final BaseTextView labelNote;

  @NonNull
  public final BaseTextView labelSubtitle;

  @NonNull
  public final BaseTextView labelTitle;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final LinearLayout startIconsLayout;

  @NonNull
  public final MaterialSwitch switchToggle;

  @NonNull
  public final AppCompatImageView titleIcon;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * non-null.
   */
  private ActionCellBinding(@NonNull View rootView, @NonNull LinearLayout containerActionItem,
      @NonNull LinearLayout containerTitleSubtitle, @NonNull AppCompatImageView imvEndIcon,
      @NonNull AppCompatImageView imvStartIcon, @NonNull ImageView imvStartIconBig,
      @NonNull BaseTextView labelEnd, @NonNull BaseTextView labelNote,
      @NonNull BaseTextView labelSubtitle, @NonNull BaseTextView labelTitle,
      @NonNull AppCompatSpinner spinner, @NonNull LinearLayout startIconsLayout,
      @NonNull MaterialSwitch switchToggle, @NonNull AppCompatImageView titleIcon) {
    this.rootView = rootView;
    this.containerActionItem = containerActionItem;
    this.containerTitleSubtitle = containerTitleSubtitle;
    this.imvEndIcon = imvEndIcon;
    this.imvStartIcon = imvStartIcon;
    this.imvStartIconBig = imvStartIconBig;
    this.labelEnd = labelEnd;
    this.labelNote = labelNote;
    this.labelSubtitle = labelSubtitle;
    this.labelTitle = labelTitle;
    this.spinner = spinner;
    this.startIconsLayout = startIconsLayout;
    this.switchToggle = switchToggle;
    this.titleIcon = titleIcon;
  }

  /**
   * Returns the view that bind received, which after inflate is the caller's parent rather than a
   * view created from the layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, this has no attachToParent flag and no overload without a parent:
   * the layout always ends up attached to parent.
   */
  @NonNull
  public static ActionCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so this check makes a null parent fail here with
    // the argument named, instead of later inside inflate or bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the new content to a non-null parent, so
    // its return value is not needed and the children are found through parent.
    inflater.inflate(R.layout.action_cell, parent);
    return bind(parent);
  }

  /**
   * Searches the children of rootView for each required id, so rootView may be any view that
   * contains them, such as the parent the layout was inflated into.
   */
  @NonNull
  public static ActionCellBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return, so the code
    // after the block runs only when a view is missing, with id still holding the id that failed.
    // For example, if labelEnd exists but labelNote does not, the search stops at labelNote, that
    // name is reported, and spinner and the later views are never searched.
    missingId: {
      id = R.id.containerActionItem;
      LinearLayout containerActionItem = ViewBindings.findChildViewById(rootView, id);
      if (containerActionItem == null) {
        break missingId;
      }

      id = R.id.containerTitleSubtitle;
      LinearLayout containerTitleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (containerTitleSubtitle == null) {
        break missingId;
      }

      id = R.id.imvEndIcon;
      AppCompatImageView imvEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvEndIcon == null) {
        break missingId;
      }

      id = R.id.imvStartIcon;
      AppCompatImageView imvStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIcon == null) {
        break missingId;
      }

      id = R.id.imvStartIcon_big;
      ImageView imvStartIconBig = ViewBindings.findChildViewById(rootView, id);
      if (imvStartIconBig == null) {
        break missingId;
      }

      id = R.id.labelEnd;
      BaseTextView labelEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelEnd == null) {
        break missingId;
      }

      id = R.id.labelNote;
      BaseTextView labelNote = ViewBindings.findChildViewById(rootView, id);
      if (labelNote == null) {
        break missingId;
      }

      id = R.id.labelSubtitle;
      BaseTextView labelSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelSubtitle == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      BaseTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.start_icons_layout;
      LinearLayout startIconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (startIconsLayout == null) {
        break missingId;
      }

      id = R.id.switchToggle;
      MaterialSwitch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      id = R.id.titleIcon;
      AppCompatImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded, so every field of the new binding is
      // non-null.
      return new ActionCellBinding(rootView, containerActionItem, containerTitleSubtitle,
          imvEndIcon, imvStartIcon, imvStartIconBig, labelEnd, labelNote, labelSubtitle, labelTitle,
          spinner, startIconsLayout, switchToggle, titleIcon);
    }
    // getResourceName turns the failing numeric id into its full resource name, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a binding is either complete or not created at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
