/*
 * Inflates or wraps the screen for writing a running-group announcement and keeps typed references
 * to its headline and description editors with their subtitles, the icon and link rows, the photo
 * and link icons, the photo list, a send button, and a toolbar with a logo. Both inflate overloads
 * end in bind. bind checks thirteen ids in a fixed order and builds the instance only when every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id. Every
 * reference is final and is assigned once in the private constructor.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.TertiaryButton;

/**
 * The root is held privately and exposed through getRoot as a ConstraintLayout.
 */
public final class ActivityRunningGroupsCreateAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The description text editor; its subtitle and the layout bound as descriptionLayout are
   * separate fields.
   */
  @NonNull
  public final EditText description;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionSubtitle;

  @NonNull
  public final EditText headline;

  @NonNull
  public final TextView headlineSubtitle;

  @NonNull
  public final LinearLayout iconsLayout;

  @NonNull
  public final ImageView linkIcon;

  @NonNull
  public final LinearLayout linksLayout;

  @NonNull
  public final ImageView photoIcon;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final TertiaryButton sendButton;

  /**
   * Unlike the included toolbars elsewhere in this document, this is a plain Toolbar view found
   * directly under the root, with its logo and send button bound as sibling fields.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarLogo;

  private ActivityRunningGroupsCreateAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText description, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionSubtitle, @NonNull EditText headline,
      @NonNull TextView headlineSubtitle, @NonNull LinearLayout iconsLayout,
      @NonNull ImageView linkIcon, @NonNull LinearLayout linksLayout,
      @NonNull ImageView photoIcon, @NonNull RecyclerView photoRecyclerView,
      @NonNull TertiaryButton sendButton, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView toolbarLogo) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionLayout = descriptionLayout;
    this.descriptionSubtitle = descriptionSubtitle;
    this.headline = headline;
    this.headlineSubtitle = headlineSubtitle;
    this.iconsLayout = iconsLayout;
    this.linkIcon = linkIcon;
    this.linksLayout = linksLayout;
    this.photoIcon = photoIcon;
    this.photoRecyclerView = photoRecyclerView;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunningGroupsCreateAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunningGroupsCreateAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView below, which
    // fails if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_running_groups_create_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunningGroupsCreateAnnouncementBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block to the error path, with id still holding the id
    // that was being searched.
    missingId: {
      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.description_subtitle;
      TextView descriptionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.headline;
      EditText headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.headline_subtitle;
      TextView headlineSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headlineSubtitle == null) {
        break missingId;
      }

      id = R.id.icons_layout;
      LinearLayout iconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconsLayout == null) {
        break missingId;
      }

      id = R.id.link_icon;
      ImageView linkIcon = ViewBindings.findChildViewById(rootView, id);
      if (linkIcon == null) {
        break missingId;
      }

      id = R.id.linksLayout;
      LinearLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      id = R.id.photo_icon;
      ImageView photoIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoIcon == null) {
        break missingId;
      }

      // The photo list is checked after the photo icon and before the send button; that order
      // decides which id is reported when several views are missing.
      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.send_button;
      TertiaryButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Looked up as a Toolbar directly, so no nested binding is built for it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      AppCompatImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups return non-null; the cast then requires the root
      // to be a ConstraintLayout and throws a ClassCastException for any other type.
      return new ActivityRunningGroupsCreateAnnouncementBinding((ConstraintLayout) rootView,
          description, descriptionLayout, descriptionSubtitle, headline, headlineSubtitle,
          iconsLayout, linkIcon, linksLayout, photoIcon, photoRecyclerView, sendButton, toolbar,
          toolbarLogo);
    }
    // For example, a layout without send_button passes the first ten lookups and reports the
    // send_button id, even if toolbar_logo is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
