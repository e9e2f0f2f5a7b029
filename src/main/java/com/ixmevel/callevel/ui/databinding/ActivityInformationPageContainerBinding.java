/*
 * Binds the activity_information_page_container layout: a ConstraintLayout root holding one
 * FragmentContainerView, where fragments are shown. inflate creates the root detached and attaches
 * it only on request. bind finds the container by id and fails with its resource name if it is
 * absent.
 */
package com.ixmevel.callevel.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.ui.R;

public final class ActivityInformationPageContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView infoPageContainer;

  /**
   * Private, so instances come only from bind after the container has been found.
   */
  private ActivityInformationPageContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView infoPageContainer) {
    this.rootView = rootView;
    this.infoPageContainer = infoPageContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInformationPageContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Form with no parent for an activity content view; the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInformationPageContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the call returns the layout root itself while still letting parent supply layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_information_page_container, parent, false);
    // A true flag with a null parent fails at addView, so callers pass a parent whenever they ask
    // for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInformationPageContainerBinding bind(@NonNull View rootView) {
    // The id is stored first so a missing view can be reported by name.
    int id;
    // With a single lookup, the block is left only when infoPageContainer is absent, and id then
    // names that view for the message.
    missingId: {
      id = R.id.infoPageContainer;
      FragmentContainerView infoPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoPageContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // the container was found.
      return new ActivityInformationPageContainerBinding((ConstraintLayout) rootView,
          infoPageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers get either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
