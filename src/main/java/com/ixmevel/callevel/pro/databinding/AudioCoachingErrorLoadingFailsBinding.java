/*
 * Binds the error layout, which has a ConstraintLayout root, by checking that both of its text
 * views exist and then wrapping the root; callers reach the layout through getRoot. It has no
 * inflate method, so it is bound from parent layouts.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingErrorLoadingFailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AudioCoachingErrorLoadingFailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView acErrorView, @NonNull TextView acErrorViewMessage) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingErrorLoadingFailsBinding bind(@NonNull View rootView) {
    int id;
    // ac_error_view is checked before ac_error_view_message, so when both are missing the message
    // names ac_error_view.
    missingId: {
      id = R.id.ac_error_view;
      TextView acErrorView = rootView.findViewById(id);
      if (acErrorView == null) {
        break missingId;
      }

      id = R.id.ac_error_view_message;
      TextView acErrorViewMessage = rootView.findViewById(id);
      if (acErrorViewMessage == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; any other root type throws ClassCastException.
      return new AudioCoachingErrorLoadingFailsBinding((ConstraintLayout) rootView, acErrorView,
          acErrorViewMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
