/*
 * Binds the announcement comment page layout to typed view references. inflate loads the layout
 * and passes its root to bind, which looks up each required child by id and wraps the toolbar
 * child in its own ToolbarLayoutBinding. The public final fields are set once in the private
 * constructor, so after one bind callers reach each view directly. A missing child stops the
 * lookups at the first absent id and raises a NullPointerException that names that resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityAnnouncementCommentPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RunningGroupUserCommentLayout comment;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final EditText commentEdittext;

  @NonNull
  public final TextView commentErrorCopy;

  @NonNull
  public final ConstraintLayout copyLayout;

  @NonNull
  public final ConstraintLayout layoutEdittext;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView repliesRecyclerView;

  @NonNull
  public final TextView replyCta;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView sendButton;

  /**
   * This is a nested binding, not a raw View: bind builds it with ToolbarLayoutBinding.bind from
   * the child whose id is toolbar.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  /**
   * The constructor is private, so instances come only from bind, which passes an argument only
   * after finding it.
   */
  private ActivityAnnouncementCommentPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RunningGroupUserCommentLayout comment, @NonNull TextView commentCount,
      @NonNull EditText commentEdittext, @NonNull TextView commentErrorCopy,
      @NonNull ConstraintLayout copyLayout, @NonNull ConstraintLayout layoutEdittext,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView repliesRecyclerView,
      @NonNull TextView replyCta, @NonNull NestedScrollView scrollView, @NonNull ImageView sendButton,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentCount = commentCount;
    this.commentEdittext = commentEdittext;
    this.commentErrorCopy = commentErrorCopy;
    this.copyLayout = copyLayout;
    this.layoutEdittext = layoutEdittext;
    this.progressBar = progressBar;
    this.repliesRecyclerView = repliesRecyclerView;
    this.replyCta = replyCta;
    this.scrollView = scrollView;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that bind received, cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAnnouncementCommentPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnnouncementCommentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than parent,
    // while parent still supplies the layout parameters; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_announcement_comment_page, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnnouncementCommentPageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the constructor. Because id always
    // holds the last id tried, the error below names the first view that is missing.
    missingId: {
      id = R.id.comment;
      RunningGroupUserCommentLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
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

      id = R.id.copy_layout;
      ConstraintLayout copyLayout = ViewBindings.findChildViewById(rootView, id);
      if (copyLayout == null) {
        break missingId;
      }

      id = R.id.layout_edittext;
      ConstraintLayout layoutEdittext = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdittext == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.replies_recycler_view;
      RecyclerView repliesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (repliesRecyclerView == null) {
        break missingId;
      }

      id = R.id.reply_cta;
      TextView replyCta = ViewBindings.findChildViewById(rootView, id);
      if (replyCta == null) {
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

      id = R.id.toolbar;
      // Found as a plain View because it is wrapped by its own binding class on the next lines
      // rather than stored directly.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // The cast assumes the root view is a ConstraintLayout; a root of any other type throws
      // ClassCastException.
      return new ActivityAnnouncementCommentPageBinding((ConstraintLayout) rootView, comment,
          commentCount, commentEdittext, commentErrorCopy, copyLayout, layoutEdittext, progressBar,
          repliesRecyclerView, replyCta, scrollView, sendButton, binding_toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, a failure at R.id.send_button reports that id's name, not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
