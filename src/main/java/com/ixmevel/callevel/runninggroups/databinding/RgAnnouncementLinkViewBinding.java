/*
 * Binds a single link row, a ConstraintLayout root holding one TextView for the link text. inflate
 * passes the new view to bind, which returns a binding once link_text is found and otherwise
 * throws NullPointerException with the id's resource name.
 */
package com.ixmevel.callevel.runninggroups.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.runninggroups.R;

/**
 * {@link ViewBinding} class generated for the layout rg_announcement_link_view.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class RgAnnouncementLinkViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView linkText;

  private RgAnnouncementLinkViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView linkText) {
    this.rootView = rootView;
    this.linkText = linkText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgAnnouncementLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the row itself rather than the parent,
    // which is what bind needs; attaching happens in the next step.
    View root = inflater.inflate(R.layout.rg_announcement_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementLinkViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every missing-view case share the one throw path below. With a single
    // lookup, id can only be link_text when that path runs.
    missingId: {
      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      return new RgAnnouncementLinkViewBinding((ConstraintLayout) rootView, linkText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
