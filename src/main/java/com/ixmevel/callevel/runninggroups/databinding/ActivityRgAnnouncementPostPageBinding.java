/*
 * Holds typed references to the views of the announcement post page, plus a nested binding for its
 * included toolbar. The inflate methods build the view tree from
 * R.layout.activity_rg_announcement_post_page and hand the root to bind. bind looks up each child
 * by id in a fixed order. It either returns a fully populated instance or throws, naming the first
 * id it could not find. Once built, an instance never changes, and the caller reaches the root
 * through getRoot, for example to set it as an activity's content.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.google.android.material.imageview.ShapeableImageView;

public final class ActivityRgAnnouncementPostPageBinding implements ViewBinding {
  /**
   * The root of the inflated layout, cast to ConstraintLayout in bind. It stays private so that
   * callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView announcementCommentButton;

  @NonNull
  public final TextView announcementCommentQuantity;

  @NonNull
  public final LinearLayout announcementLayout;

  @NonNull
  public final LinearLayoutCompat announcementLikeAndUnlikeButtons;

  @NonNull
  public final ImageView announcementLikeButton;

  @NonNull
  public final TextView announcementLikeQuantity;

  @NonNull
  public final TextView announcementMessage;

  @NonNull
  public final TextView announcementTitle;

  @NonNull
  public final ImageView announcementUnlikeButton;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final EditText commentEdittext;

  @NonNull
  public final TextView commentErrorCopy;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final ConstraintLayout copyLayout;

  @NonNull
  public final RecyclerView insertedCommentsRecyclerView;

  @NonNull
  public final ConstraintLayout layoutEdittext;

  @NonNull
  public final LinearLayout linksLayout;

  @NonNull
  public final ProgressBar loadingAnimation;

  @NonNull
  public final ShapeableImageView logoIv;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView time;

  /**
   * This is a nested binding rather than a View. bind wraps the found toolbar_layout view with
   * ToolbarLayoutBinding.bind, so callers reach the toolbar's own children through this field.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Takes one argument per field in declaration order, root first and toolbar binding last. Adding
   * a view means changing this signature, the field list and the call at the end of bind together.
   */
  private ActivityRgAnnouncementPostPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView announcementCommentButton, @NonNull TextView announcementCommentQuantity,
      @NonNull LinearLayout announcementLayout,
      @NonNull LinearLayoutCompat announcementLikeAndUnlikeButtons,
      @NonNull ImageView announcementLikeButton, @NonNull TextView announcementLikeQuantity,
      @NonNull TextView announcementMessage, @NonNull TextView announcementTitle,
      @NonNull ImageView announcementUnlikeButton, @NonNull TextView author,
      @NonNull TextView commentCount, @NonNull EditText commentEdittext,
      @NonNull TextView commentErrorCopy, @NonNull RecyclerView commentsRecyclerView,
      @NonNull ConstraintLayout copyLayout,
      @NonNull RecyclerView insertedCommentsRecyclerView,
      @NonNull ConstraintLayout layoutEdittext, @NonNull LinearLayout linksLayout,
      @NonNull ProgressBar loadingAnimation, @NonNull ShapeableImageView logoIv,
      @NonNull RecyclerView photoRecyclerView, @NonNull NestedScrollView scrollView,
      @NonNull ImageView sendButton, @NonNull TextView time,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.announcementCommentButton = announcementCommentButton;
    this.announcementCommentQuantity = announcementCommentQuantity;
    this.announcementLayout = announcementLayout;
    this.announcementLikeAndUnlikeButtons = announcementLikeAndUnlikeButtons;
    this.announcementLikeButton = announcementLikeButton;
    this.announcementLikeQuantity = announcementLikeQuantity;
    this.announcementMessage = announcementMessage;
    this.announcementTitle = announcementTitle;
    this.announcementUnlikeButton = announcementUnlikeButton;
    this.author = author;
    this.commentCount = commentCount;
    this.commentEdittext = commentEdittext;
    this.commentErrorCopy = commentErrorCopy;
    this.commentsRecyclerView = commentsRecyclerView;
    this.copyLayout = copyLayout;
    this.insertedCommentsRecyclerView = insertedCommentsRecyclerView;
    this.layoutEdittext = layoutEdittext;
    this.linksLayout = linksLayout;
    this.loadingAnimation = loadingAnimation;
    this.logoIv = logoIv;
    this.photoRecyclerView = photoRecyclerView;
    this.scrollView = scrollView;
    this.sendButton = sendButton;
    this.time = time;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root's layout parameters are not
   * resolved against any container.
   */
  @NonNull
  public static ActivityRgAnnouncementPostPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRgAnnouncementPostPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards. With true,
    // LayoutInflater returns the parent instead of the layout root, and bind needs the layout root
    // to find children and cast it.
    View root = inflater.inflate(R.layout.activity_rg_announcement_post_page, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRgAnnouncementPostPageBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the code below the block builds the error from it. Success returns from inside
    // the block, so execution only gets past the block after a failure. For example, if
    // comment_edittext is absent, the first eleven lookups succeed, id is left at
    // R.id.comment_edittext, and the exception names that id.
    missingId: {
      id = R.id.announcement_comment_button;
      // The result is typed by the variable it is assigned to. If the view under this id has
      // another type, the assignment fails with a ClassCastException instead of the missing-view
      // error.
      ImageView announcementCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentButton == null) {
        break missingId;
      }

      id = R.id.announcement_comment_quantity;
      TextView announcementCommentQuantity = ViewBindings.findChildViewById(rootView, id);
      if (announcementCommentQuantity == null) {
        break missingId;
      }

      id = R.id.announcement_layout;
      LinearLayout announcementLayout = ViewBindings.findChildViewById(rootView, id);
      if (announcementLayout == null) {
        break missingId;
      }

      id = R.id.announcement_like_and_unlike_buttons;
      LinearLayoutCompat announcementLikeAndUnlikeButtons = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.comment_count;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_edittext;
      EditText commentEdittext = ViewBindings.findChildViewById(rootView, id);
      if (commentEdittext == null) {
        break missingId;
      }

      id = R.id.comment_error_copy;
      TextView commentErrorCopy = ViewBindings.findChildViewById(rootView, id);
      if (commentErrorCopy == null) {
        break missingId;
      }

      id = R.id.comments_recycler_view;
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.copy_layout;
      ConstraintLayout copyLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyLayout == null) {
        break missingId;
      }

      id = R.id.inserted_comments_recycler_view;
      RecyclerView insertedCommentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (insertedCommentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.layout_edittext;
      ConstraintLayout layoutEdittext = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdittext == null) {
        break missingId;
      }

      id = R.id.linksLayout;
      LinearLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ProgressBar loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ShapeableImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.photoRecyclerView;
      RecyclerView photoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (photoRecyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because only the included layout's binding knows
      // its concrete children. It is the 25th and last lookup, so every other view has already
      // been found before it is checked.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The wrapping happens only after the toolbar view is known to exist, so a missing include
      // is reported by this method's own error.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast runs after all the lookups. A root that is not a ConstraintLayout throws a
      // ClassCastException, but only once every child has been found.
      return new ActivityRgAnnouncementPostPageBinding((ConstraintLayout) rootView,
          announcementCommentButton, announcementCommentQuantity, announcementLayout,
          announcementLikeAndUnlikeButtons, announcementLikeButton, announcementLikeQuantity,
          announcementMessage, announcementTitle, announcementUnlikeButton, author, commentCount,
          commentEdittext, commentErrorCopy, commentsRecyclerView, copyLayout,
          insertedCommentsRecyclerView, layoutEdittext, linksLayout, loadingAnimation, logoIv,
          photoRecyclerView, scrollView, sendButton, time, binding_toolbarLayout);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows
    // something readable such as the toolbar_layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces at bind or inflate time as a NullPointerException, not later as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
