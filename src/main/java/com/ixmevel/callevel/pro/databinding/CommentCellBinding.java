/*
 * Holds typed references to the five views of the comment cell layout: a name, a date, the comment
 * text, a profile picture and a text area container. The layout is inflated straight into a
 * caller-supplied parent, and bind then searches that parent for each child by ID, so the parent
 * itself becomes the root that getRoot returns. If any of the five views is absent, binding stops
 * with a NullPointerException that names the missing resource.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;


public final class CommentCellBinding implements ViewBinding {
  /**
   * With inflate, this is the parent that was passed in, not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final BaseTextView commentView;

  @NonNull
  public final BaseTextView dateView;

  @NonNull
  public final BaseTextView nameView;

  @NonNull
  public final AppCompatImageView profilePicture;

  @NonNull
  public final LinearLayout textArea;

  private CommentCellBinding(@NonNull View rootView, @NonNull BaseTextView commentView,
      @NonNull BaseTextView dateView, @NonNull BaseTextView nameView,
      @NonNull AppCompatImageView profilePicture, @NonNull LinearLayout textArea) {
    this.rootView = rootView;
    this.commentView = commentView;
    this.dateView = dateView;
    this.nameView = nameView;
    this.profilePicture = profilePicture;
    this.textArea = textArea;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentCellBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A real parent is required because the layout is attached to it, and bind then searches it
    // for the children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new content to parent, which is why parent, and not
    // the returned view, is what gets bound next.
    inflater.inflate(R.layout.comment_cell, parent);
    return bind(parent);
  }

  @NonNull
  public static CommentCellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that a failed lookup reports exactly that view.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path, so reaching the return
    // means all five views were found. The lookups run commentView, dateView, nameView,
    // profilePicture, textArea, and only the first missing view is reported.
    missingId: {
      id = R.id.commentView;
      BaseTextView commentView = ViewBindings.findChildViewById(rootView, R.id.commentView);
      if (commentView == null) {
        break missingId;
      }

      id = R.id.dateView;
      BaseTextView dateView = ViewBindings.findChildViewById(rootView, R.id.dateView);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.nameView;
      BaseTextView nameView = ViewBindings.findChildViewById(rootView, R.id.nameView);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.profilePicture;
      AppCompatImageView profilePicture = ViewBindings.findChildViewById(rootView, R.id.profilePicture);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.textArea;
      LinearLayout textArea = ViewBindings.findChildViewById(rootView, R.id.textArea);
      if (textArea == null) {
        break missingId;
      }

      return new CommentCellBinding(rootView, commentView, dateView, nameView, profilePicture,
          textArea);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name; if dateView were
    // missing, the message would end in id/dateView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
