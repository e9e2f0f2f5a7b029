/*
 * Binds the build information screen: a LinearLayout root that holds five ActionCell rows, a
 * PrimaryButton and an included toolbar. The rows are branch, build date, build number, commit
 * message and last commit hash. inflate creates the layout detached and attaches it only on
 * request, and bind then resolves seven IDs in a fixed order. The toolbar root is wrapped in its
 * own ToolbarLayoutBinding. The first missing view ends binding with a NullPointerException naming
 * its resource, and the root cast happens only after every lookup succeeds.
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
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


public final class ContentBuildInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Five fields share the ActionCell type, so if two IDs were swapped in the layout, bind would
   * wire the wrong rows without raising any error.
   */
  @NonNull
  public final ActionCell branch;

  @NonNull
  public final ActionCell buildDate;

  @NonNull
  public final ActionCell buildNumber;

  @NonNull
  public final ActionCell commitMessage;

  @NonNull
  public final PrimaryButton githubButton;

  @NonNull
  public final ActionCell lastCommitHash;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private ContentBuildInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ActionCell branch, @NonNull ActionCell buildDate, @NonNull ActionCell buildNumber,
      @NonNull ActionCell commitMessage, @NonNull PrimaryButton githubButton,
      @NonNull ActionCell lastCommitHash, @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.branch = branch;
    this.buildDate = buildDate;
    this.buildNumber = buildNumber;
    this.commitMessage = commitMessage;
    this.githubButton = githubButton;
    this.lastCommitHash = lastCommitHash;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentBuildInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentBuildInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false; adding the view to it is left to the flag below.
    View root = inflater.inflate(R.layout.content_build_information, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentBuildInformationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run branch, buildDate, buildNumber, commitMessage, githubButton, lastCommitHash,
    // then toolbar_layout. When several views are missing, only the first in that order is named.
    missingId: {
      id = R.id.branch;
      ActionCell branch = ViewBindings.findChildViewById(rootView, R.id.branch);
      if (branch == null) {
        break missingId;
      }

      id = R.id.buildDate;
      ActionCell buildDate = ViewBindings.findChildViewById(rootView, R.id.buildDate);
      if (buildDate == null) {
        break missingId;
      }

      id = R.id.buildNumber;
      ActionCell buildNumber = ViewBindings.findChildViewById(rootView, R.id.buildNumber);
      if (buildNumber == null) {
        break missingId;
      }

      id = R.id.commitMessage;
      ActionCell commitMessage = ViewBindings.findChildViewById(rootView, R.id.commitMessage);
      if (commitMessage == null) {
        break missingId;
      }

      // The result is assigned to a PrimaryButton variable, so a view with this ID but of another
      // class throws ClassCastException rather than breaking to the error path.
      id = R.id.githubButton;
      PrimaryButton githubButton = ViewBindings.findChildViewById(rootView, R.id.githubButton);
      if (githubButton == null) {
        break missingId;
      }

      id = R.id.lastCommitHash;
      ActionCell lastCommitHash = ViewBindings.findChildViewById(rootView, R.id.lastCommitHash);
      if (lastCommitHash == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Only the included root is found here; it is converted to its nested binding once the null
      // check passes.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's inner views are resolved inside ToolbarLayoutBinding.bind, after all six
      // ActionCell and button lookups have passed.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ContentBuildInformationBinding((LinearLayout) rootView, branch, buildDate,
          buildNumber, commitMessage, githubButton, lastCommitHash, binding_toolbarLayout);
    }
    // Turns the last ID tried into a readable name, for example one ending in id/commitMessage if
    // that row was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
