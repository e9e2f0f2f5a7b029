/*
 * Binds the announcement_comment_item layout, giving typed access to two
 * RunningGroupUserCommentLayout views, an inner ConstraintLayout, a TextView and an
 * AppCompatButton. inflate inflates against an optional parent, attaches by hand when asked, and
 * passes the root to bind. bind resolves the five ids in order and either builds the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout;

public final class AnnouncementCommentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * comment and firstReply share a type and are told apart only by their ids, comment and
   * first_reply.
   */
  @NonNull
  public final RunningGroupUserCommentLayout comment;

  /**
   * A child found under the id comment_view, distinct from rootView even though both are
   * ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout commentView;

  @NonNull
  public final RunningGroupUserCommentLayout firstReply;

  @NonNull
  public final TextView replyCta;

  @NonNull
  public final AppCompatButton viewAllReplies;

  private AnnouncementCommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RunningGroupUserCommentLayout comment, @NonNull ConstraintLayout commentView,
      @NonNull RunningGroupUserCommentLayout firstReply, @NonNull TextView replyCta,
      @NonNull AppCompatButton viewAllReplies) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentView = commentView;
    this.firstReply = firstReply;
    this.replyCta = replyCta;
    this.viewAllReplies = viewAllReplies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnouncementCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; a null parent is passed straight through,
    // and addView follows when attachToParent is true.
    View root = inflater.inflate(R.layout.announcement_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnouncementCommentItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.comment;
      // Looked up first, so it is the id reported when several children are missing, e.g. comment
      // and view_all_replies together.
      RunningGroupUserCommentLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_view;
      ConstraintLayout commentView = ViewBindings.findChildViewById(rootView, id);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.first_reply;
      RunningGroupUserCommentLayout firstReply = ViewBindings.findChildViewById(rootView, id);
      if (firstReply == null) {
        break missingId;
      }

      id = R.id.reply_cta;
      TextView replyCta = ViewBindings.findChildViewById(rootView, id);
      if (replyCta == null) {
        break missingId;
      }

      id = R.id.view_all_replies;
      AppCompatButton viewAllReplies = ViewBindings.findChildViewById(rootView, id);
      if (viewAllReplies == null) {
        break missingId;
      }

      // comment and firstReply must stay in constructor order because swapping them would still
      // compile.
      return new AnnouncementCommentItemBinding((ConstraintLayout) rootView, comment, commentView,
          firstReply, replyCta, viewAllReplies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
