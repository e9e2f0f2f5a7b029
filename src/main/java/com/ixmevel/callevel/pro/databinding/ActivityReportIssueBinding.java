/*
 * Gives the issue-report screen typed access to its progress bar, notes edit text, send button and
 * included toolbar. Both inflate overloads build the view tree from R.layout.activity_report_issue
 * and end in bind. bind resolves the four IDs in sequence and constructs the binding once all are
 * present. When any lookup returns null, binding stops at that view and throws a
 * NullPointerException carrying the resource name, so callers never get a binding with null
 * fields. The root is expected to be a LinearLayout.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityReportIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final BaseEditText notesEditText;

  @NonNull
  public final PrimaryButton sendReportButton;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Private; instances exist only through bind.
   */
  private ActivityReportIssueBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar loadingProgressBar, @NonNull BaseEditText notesEditText,
      @NonNull PrimaryButton sendReportButton, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.loadingProgressBar = loadingProgressBar;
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
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach. The branch below attaches instead and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportIssueBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // id tracks the lookup under way, so after a break it names the absent view. If notesEditText
    // is absent, the loading bar check has already passed and id holds R.id.notesEditText.
    missingId: {
      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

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
      // The toolbar's root is wrapped in a ToolbarLayoutBinding, so its children are reached
      // through that nested binding.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The LinearLayout cast throws ClassCastException if the layout root is of another type.
      return new ActivityReportIssueBinding((LinearLayout) rootView, loadingProgressBar,
          notesEditText, sendReportButton, binding_toolbarLayout);
    }
    // Reached only through a break; the message ends with the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
