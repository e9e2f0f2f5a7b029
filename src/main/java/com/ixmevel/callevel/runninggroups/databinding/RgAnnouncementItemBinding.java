/*
 * Binds the announcement card layout: title, message, author, time, logo and a menu icon. It also
 * covers like and unlike buttons with a like count, a comment button with a comment count, a links
 * container and a photo RecyclerView. Both inflate overloads end in bind, which resolves fourteen
 * children by id in declaration order and uses the root itself as announcementLayout. The first
 * missing id leaves the labeled block and is reported by resource name in a NullPointerException,
 * so a returned binding has all fifteen public fields set.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;

/**
 * {@link ViewBinding} class generated for the layout rg_announcement_item.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class RgAnnouncementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView announcementCommentButton;

  @NonNull
  public final TextView announcementCommentQuantity;

  /**
   * Not a separate child: bind assigns the root view to this field, so it is the same object
   * getRoot returns.
   */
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

  /**
   * Only the view reference is held here. No adapter or layout manager is set by this class, so
   * the list shows nothing until a caller attaches them.
   */
  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final TextView time;

  private RgAnnouncementItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView announcementCommentButton,
      @NonNull TextView announcementCommentQuantity, @NonNull LinearLayout announcementLayout,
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
  public static RgAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but attach is forced to false. The view
    // is added only through addView, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.rg_announcement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its id before searching, so a break leaves id pointing at the view that
    // was missing. Example: if announcement_like_button is absent, the earlier lookups succeed and
    // id becomes that button's id. The exception then names that button, and the later views are
    // never searched.
    missingId: {
      id = R.id.announcement_comment_button;
      ImageView announcementCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentButton == null) {
        break missingId;
      }

      id = R.id.announcement_comment_quantity;
      TextView announcementCommentQuantity = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentQuantity == null) {
        break missingId;
      }

      // The root is cast directly instead of looked up, so there is no id assignment and no null
      // check here. A root that is not a LinearLayout throws ClassCastException at this point,
      // before the remaining lookups run.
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
      // The declared type of the local forces a cast of the found view. A view with this id that
      // is not a RecyclerView fails with ClassCastException rather than with the missing-id
      // message.
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new RgAnnouncementItemBinding((LinearLayout) rootView, announcementCommentButton,
          announcementCommentQuantity, announcementLayout, announcementLikeAndUnlikeButtons,
          announcementLikeButton, announcementLikeQuantity, announcementMenuIco,
          announcementMessage, announcementTitle, announcementUnlikeButton, author, linksLayout,
          logoIv, photoRecyclerView, time);
    }
    // getResourceName converts the recorded numeric id into its package:id/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
