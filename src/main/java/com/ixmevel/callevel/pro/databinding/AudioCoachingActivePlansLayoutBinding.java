/*
 * Wraps an already-inflated layout whose root is a ConstraintLayout and exposes its plan list and
 * section title as typed fields. There is no inflate method, so the only way in is bind, for
 * example from a parent binding that finds this layout by id and hands it over.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingActivePlansLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView acActivePlanRecyclerview;

  @NonNull
  public final TextView acActivePlanSectionTitle;

  private AudioCoachingActivePlansLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView acActivePlanRecyclerview,
      @NonNull TextView acActivePlanSectionTitle) {
    this.rootView = rootView;
    this.acActivePlanRecyclerview = acActivePlanRecyclerview;
    this.acActivePlanSectionTitle = acActivePlanSectionTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioCoachingActivePlansLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves the id of the first missing view
    // for the message below.
    missingId: {
      id = R.id.ac_active_plan_recyclerview;
      RecyclerView acActivePlanRecyclerview = rootView.findViewById(id);
      if (acActivePlanRecyclerview == null) {
        break missingId;
      }

      id = R.id.ac_active_plan_section_title;
      TextView acActivePlanSectionTitle = rootView.findViewById(id);
      if (acActivePlanSectionTitle == null) {
        break missingId;
      }

      return new AudioCoachingActivePlansLayoutBinding((ConstraintLayout) rootView,
          acActivePlanRecyclerview, acActivePlanSectionTitle);
    }
    // getResourceName turns the int id into its package:type/entry name, so the error names the
    // view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
