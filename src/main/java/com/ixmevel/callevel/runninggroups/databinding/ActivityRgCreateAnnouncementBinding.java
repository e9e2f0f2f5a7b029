/*
 * Binds the create-announcement form: a ConstraintLayout root with headline and description
 * inputs, their subtitles, link and photo icons, a links container, a photo list, a send button
 * and a toolbar with a logo. inflate builds R.layout.activity_rg_create_announcement and passes
 * the root to bind. bind checks thirteen ids in order and either returns an instance whose fields
 * are all set or throws, naming the first missing id. Unlike the other screens here, the toolbar
 * is bound directly as a Toolbar view, not through a nested binding.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.TertiaryButton;

/**
 * Field names are the layout ids in camelCase, so description_subtitle becomes descriptionSubtitle
 * while descriptionLayout and linksLayout keep their spelling. Renaming an id in the layout
 * therefore renames the field here.
 */
public final class ActivityRgCreateAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * Typed as the project's TertiaryButton. The send_button view must be that class or a subclass,
   * or bind fails with a ClassCastException when the lookup is assigned.
   */
  @NonNull
  public final TertiaryButton sendButton;

  /**
   * A plain Toolbar found by id, so callers set it up themselves instead of going through an
   * included layout's binding.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView toolbarLogo;

  private ActivityRgCreateAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText description, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionSubtitle, @NonNull EditText headline,
      @NonNull TextView headlineSubtitle, @NonNull LinearLayout iconsLayout,
      @NonNull ImageView linkIcon, @NonNull LinearLayout linksLayout, @NonNull ImageView photoIcon,
      @NonNull RecyclerView photoRecyclerView, @NonNull TertiaryButton sendButton,
      @NonNull Toolbar toolbar, @NonNull AppCompatImageView toolbarLogo) {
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
  public static ActivityRgCreateAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRgCreateAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false and adds the root to the parent separately. The inflater then
    // returns the layout root itself, which bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_rg_create_announcement, parent, false);
    // A true flag needs a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRgCreateAnnouncementBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The lookups run in the same order as the fields. For instance, if photo_icon is missing, the
    // first eight lookups succeed, id is left at R.id.photo_icon, and the block is left before
    // photoRecyclerView is checked.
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

      // Only reached after all thirteen views are found. The arguments must follow the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new ActivityRgCreateAnnouncementBinding((ConstraintLayout) rootView, description,
          descriptionLayout, descriptionSubtitle, headline, headlineSubtitle, iconsLayout, linkIcon,
          linksLayout, photoIcon, photoRecyclerView, sendButton, toolbar, toolbarLogo);
    }
    // id is the last value assigned before the break, which is the id that failed. Its resource
    // name is put into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
