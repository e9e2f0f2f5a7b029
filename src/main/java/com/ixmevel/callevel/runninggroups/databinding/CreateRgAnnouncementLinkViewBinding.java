/*
 * Binds a small layout that holds a close icon and a link text. inflate creates the view tree, and
 * bind finds both children by id and passes them, with the ConstraintLayout root, to the private
 * constructor. Because the constructor is reached only from bind, both fields are non-null in any
 * instance. If either id is absent, bind throws a NullPointerException naming that id.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

public final class CreateRgAnnouncementLinkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView linkText;

  private CreateRgAnnouncementLinkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView linkText) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateRgAnnouncementLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateRgAnnouncementLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the returned view is the layout root and not
    // parent. Attachment, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.create_rg_announcement_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateRgAnnouncementLinkViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // closeIcon is checked before linkText. If both are absent, only close_icon is named, because
    // the first break leaves id set to it and linkText is never looked up.
    missingId: {
      id = R.id.close_icon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CreateRgAnnouncementLinkViewBinding((ConstraintLayout) rootView, closeIcon,
          linkText);
    }
    // Runs only after a break; the id's full resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
