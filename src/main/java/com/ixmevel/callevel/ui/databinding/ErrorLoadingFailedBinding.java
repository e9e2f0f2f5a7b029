/*
 * Inflates the error_loading_failed layout and holds typed references to its title and description
 * text views. Both inflate overloads end in bind, which looks up each required child by id and
 * throws a NullPointerException naming the first one it cannot find, so a binding exists only once
 * both views were found.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.R;

/**
 * Binding for error_loading_failed: the message shown when a screen's content failed to load.
 */
public final class ErrorLoadingFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView creatorErrorViewTitle;

  @NonNull
  public final BaseTextView creatorErrorViewDescription;

  private ErrorLoadingFailedBinding(@NonNull LinearLayout rootView, @NonNull BaseTextView creatorErrorViewTitle, @NonNull BaseTextView creatorErrorViewDescription) {
    this.rootView = rootView;
    this.creatorErrorViewTitle = creatorErrorViewTitle;
    this.creatorErrorViewDescription = creatorErrorViewDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLoadingFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout params of the root are not applied, so the caller sets them
    // when adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLoadingFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build the root's layout params;
    // attaching is a separate addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.error_loading_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLoadingFailedBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the labelled block with id still holding the view that was not found, so the
    // code after the block reports that exact id.
    missingId: {
      id = R.id.creatorErrorViewTitle;
      BaseTextView creatorErrorViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorViewTitle == null) {
        break missingId;
      }

      id = R.id.creatorErrorViewDescription;
      BaseTextView creatorErrorViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (creatorErrorViewDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ErrorLoadingFailedBinding((LinearLayout) rootView, creatorErrorViewTitle, creatorErrorViewDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
