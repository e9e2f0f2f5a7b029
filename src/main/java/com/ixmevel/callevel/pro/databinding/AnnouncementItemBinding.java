/*
 * Wraps an inflated announcement row, whose root is a LinearLayout, and hands out typed references
 * to its child views. inflate builds the view tree from the announcement layout resource and
 * passes its root to bind. bind looks up each required child by id and either builds an instance
 * holding all of them or throws an exception naming the first id it could not find. Because the
 * constructor is private and only bind calls it, every instance has all fields set and non-null,
 * and none of them change afterwards.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;

public final class AnnouncementItemBinding implements ViewBinding {
  /**
   * The same object also backs the public announcementLayout field, because bind passes the root
   * for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView announcementCommentButton;

  @NonNull
  public final TextView announcementCommentQuantity;

  @NonNull
  public final LinearLayout announcementLayout;

  @NonNull
  public final RelativeLayout announcementLikeAndUnlikeButtons;

  @NonNull
  public final ImageView announcementLikeButton;

  @NonNull
  public final TextView announcementLikeQuantity;

  @NonNull
  public final ImageView announcementMenuIco;

  @NonNull
  public final TextView announcementMessage;

  @NonNull
  public final TextView announcementTitle;

  @NonNull
  public final ImageView announcementUnlikeButton;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout linksLayout;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final TextView time;

  private AnnouncementItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView announcementCommentButton, @NonNull TextView announcementCommentQuantity,
      @NonNull LinearLayout announcementLayout,
      @NonNull RelativeLayout announcementLikeAndUnlikeButtons,
      @NonNull ImageView announcementLikeButton, @NonNull TextView announcementLikeQuantity,
      @NonNull ImageView announcementMenuIco, @NonNull TextView announcementMessage,
      @NonNull TextView announcementTitle, @NonNull ImageView announcementUnlikeButton,
      @NonNull TextView author, @NonNull LinearLayout linksLayout, @NonNull ImageView logoIv,
      @NonNull RecyclerView photoRecyclerView, @NonNull TextView time) {
    this.rootView = rootView;
    this.announcementCommentButton = announcementCommentButton;
    this.announcementCommentQuantity = announcementCommentQuantity;
    this.announcementLayout = announcementLayout;
    this.announcementLikeAndUnlikeButtons = announcementLikeAndUnlikeButtons;
    this.announcementLikeButton = announcementLikeButton;
    this.announcementLikeQuantity = announcementLikeQuantity;
    this.announcementMenuIco = announcementMenuIco;
    this.announcementMessage = announcementMessage;
    this.announcementTitle = announcementTitle;
    this.announcementUnlikeButton = announcementUnlikeButton;
    this.author = author;
    this.linksLayout = linksLayout;
    this.logoIv = logoIv;
    this.photoRecyclerView = photoRecyclerView;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller wants attaching. The inflater then
    // uses parent only for layout params and returns the inflated root itself rather than parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.announcement_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so breaking out of this block leaves id holding
    // the first required view that was absent. The lookups run in this fixed order, and that order
    // decides which id is reported when several are missing.
    missingId: {
      id = R.id.announcement_comment_button;
      // findChildViewById yields null when no view with that id is found under rootView. The
      // result is cast to the declared type, so a view of another class carrying this id causes
      // ClassCastException.
      ImageView announcementCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentButton == null) {
        break missingId;
      }

      id = R.id.announcement_comment_quantity;
      TextView announcementCommentQuantity = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentQuantity == null) {
        break missingId;
      }

      // The root is not searched for; it serves as announcementLayout directly. This cast throws
      // ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout announcementLayout = (LinearLayout) rootView;

      id = R.id.announcement_like_and_unlike_buttons;
      RelativeLayout announcementLikeAndUnlikeButtons = ViewBindings.findChildViewById(rootView, id);
      if (announcementLikeAndUnlikeButtons == null) {
        break missingId;
      }

      id = R.id.announcement_like_button;
      ImageView announcementLikeButton = ViewBindings.findChildViewById(rootView, id);
      if (announcementLikeButton == null) {
        break missingId;
      }

      id = R.id.announcement_like_quantity;
      TextView announcementLikeQuantity = ViewBindings.findChildViewById(rootView, id);
      if (announcementLikeQuantity == null) {
        break missingId;
      }

      id = R.id.announcement_menu_ico;
      ImageView announcementMenuIco = ViewBindings.findChildViewById(rootView, id);
      if (announcementMenuIco == null) {
        break missingId;
      }

      id = R.id.announcement_message;
      TextView announcementMessage = ViewBindings.findChildViewById(rootView, id);
      if (announcementMessage == null) {
        break missingId;
      }

      id = R.id.announcement_title;
      TextView announcementTitle = ViewBindings.findChildViewById(rootView, id);
      if (announcementTitle == null) {
        break missingId;
      }

      id = R.id.announcement_unlike_button;
      ImageView announcementUnlikeButton = ViewBindings.findChildViewById(rootView, id);
      if (announcementUnlikeButton == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.linksLayout;
      LinearLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. rootView and announcementLayout are
      // the same object here.
      return new AnnouncementItemBinding((LinearLayout) rootView, announcementCommentButton,
          announcementCommentQuantity, announcementLayout, announcementLikeAndUnlikeButtons,
          announcementLikeButton, announcementLikeQuantity, announcementMenuIco, announcementMessage,
          announcementTitle, announcementUnlikeButton, author, linksLayout, logoIv, photoRecyclerView,
          time);
    }
    // Turns the numeric id into its resource name, of the form package:id/time when the time view
    // is absent. That yields the message "Missing required view with ID: " followed by the name.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets either a complete binding or this exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
