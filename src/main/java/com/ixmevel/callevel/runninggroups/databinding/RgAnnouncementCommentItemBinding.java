/*
 * Holds typed references to a comment row: the comment, a first reply, a reply call-to-action
 * text, a view-all-replies button and an inner ConstraintLayout. Both inflate overloads feed into
 * bind, which looks up the five children in declaration order. It stops at the first missing one
 * by throwing NullPointerException with that view's resource name. The constructor is private, so
 * bind is the only way to get an instance, and every public field is non-null once bind returns.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout;

/**
 * {@link ViewBinding} class generated for the layout rg_announcement_comment_item.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class RgAnnouncementCommentItemBinding implements ViewBinding {
  /**
   * The comment and its first reply share the RunningGroupUserCommentLayout type, so they are told apart
   * only by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RunningGroupUserCommentLayout comment;

  @NonNull
  public final ConstraintLayout commentView;

  @NonNull
  public final RunningGroupUserCommentLayout firstReply;

  @NonNull
  public final TextView replyCta;

  @NonNull
  public final AppCompatButton viewAllReplies;

  private RgAnnouncementCommentItemBinding(@NonNull ConstraintLayout rootView,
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
  public static RgAnnouncementCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.rg_announcement_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementCommentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.comment;
      // findChildViewById returns the type of the assignment target, so a layout that uses a
      // different class for this id fails with ClassCastException rather than with the missing-id
      // error.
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

      return new RgAnnouncementCommentItemBinding((ConstraintLayout) rootView, comment,
          commentView, firstReply, replyCta, viewAllReplies);
    }
    // Runs only after a break, when id is the first required view not found. For example, if
    // comment was present but comment_view was not, the message names comment_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
