/*
 * Binds the debug report layout's views to typed fields. Both inflate overloads end in bind. bind
 * looks up the notes field, the send button and the toolbar include by ID, and wraps the include
 * in its own nested binding. It builds the instance only when all three views are found and throws
 * otherwise.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class DebugReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseEditText notesEditText;

  @NonNull
  public final PrimaryButton sendReportButton;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each view is
   * non-null.
   */
  private DebugReportBinding(@NonNull LinearLayout rootView, @NonNull BaseEditText notesEditText,
      @NonNull PrimaryButton sendReportButton, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.notesEditText = notesEditText;
    this.sendReportButton = sendReportButton;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params; the view is
    // added by hand below, which means a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves the ID of the first
    // missing view; if the notes field is found but the send button is not, the message names
    // sendReportButton.
    missingId: {
      id = R.id.notesEditText;
      BaseEditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.sendReportButton;
      PrimaryButton sendReportButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReportButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast expects the layout root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new DebugReportBinding((LinearLayout) rootView, notesEditText, sendReportButton,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
