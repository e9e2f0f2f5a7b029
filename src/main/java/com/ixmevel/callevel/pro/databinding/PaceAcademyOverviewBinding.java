/*
 * Inflates or wraps the pace academy overview screen and exposes its baseline text, divider, edit
 * button, challenge list, pace text, title area and toolbar. The root must be a LinearLayout.
 * inflate builds the tree and passes it to bind. bind checks the seven children in order and
 * throws a NullPointerException naming the first absent ID. The toolbar is an included layout, so
 * it is returned as its own binding object, whose bind receives the found view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class PaceAcademyOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView baselineText;

  @NonNull
  public final RelativeLayout dividerBar;

  @NonNull
  public final ImageButton editPic;

  @NonNull
  public final RecyclerView paChallengeList;

  @NonNull
  public final BaseTextView paceCalculations;

  @NonNull
  public final RelativeLayout titleView;

  /**
   * Built from the view found under toolbar_layout, so the toolbar's own children are reached
   * through this object.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  private PaceAcademyOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView baselineText, @NonNull RelativeLayout dividerBar,
      @NonNull ImageButton editPic, @NonNull RecyclerView paChallengeList,
      @NonNull BaseTextView paceCalculations, @NonNull RelativeLayout titleView,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.baselineText = baselineText;
    this.dividerBar = dividerBar;
    this.editPic = editPic;
    this.paChallengeList = paChallengeList;
    this.paceCalculations = paceCalculations;
    this.titleView = titleView;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaceAcademyOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, giving the root no container layout params and leaving it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaceAcademyOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching happens only through addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pace_academy_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaceAcademyOverviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the last ID tried names the missing view.
    int id;
    missingId: {
      id = R.id.baseline_text;
      BaseTextView baselineText = ViewBindings.findChildViewById(rootView, id);
      if (baselineText == null) {
        break missingId;
      }

      id = R.id.divider_bar;
      RelativeLayout dividerBar = ViewBindings.findChildViewById(rootView, id);
      if (dividerBar == null) {
        break missingId;
      }

      id = R.id.editPic;
      ImageButton editPic = ViewBindings.findChildViewById(rootView, id);
      if (editPic == null) {
        break missingId;
      }

      id = R.id.paChallengeList;
      RecyclerView paChallengeList = ViewBindings.findChildViewById(rootView, id);
      if (paChallengeList == null) {
        break missingId;
      }

      id = R.id.pace_calculations;
      BaseTextView paceCalculations = ViewBindings.findChildViewById(rootView, id);
      if (paceCalculations == null) {
        break missingId;
      }

      id = R.id.titleView;
      RelativeLayout titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View because it is only handed to ToolbarLayoutBinding.bind on the
      // next line, which produces the typed binding stored in the field.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      // The cast requires a LinearLayout root. The root itself is not among the lookups above,
      // since findChildViewById searches only below it.
      return new PaceAcademyOverviewBinding((LinearLayout) rootView, baselineText, dividerBar,
          editPic, paChallengeList, paceCalculations, titleView, binding_toolbarLayout);
    }
    // Example: if paChallengeList and titleView are both absent, paChallengeList is checked first,
    // so the message ends in id/paChallengeList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
