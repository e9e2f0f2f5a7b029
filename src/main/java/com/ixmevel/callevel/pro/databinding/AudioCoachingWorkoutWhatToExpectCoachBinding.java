/*
 * Wraps an already-inflated view tree for the coach section of a workout's what-to-expect screen;
 * there is no inflate method, so the caller supplies the root. bind looks up seventeen children by
 * ID in a fixed order and stops at the first absent one with a NullPointerException naming its
 * resource. Only after every lookup succeeds does it call the private constructor, which keeps
 * nine of the found views as public fields.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixmevel.callevel.pro.R;

public final class AudioCoachingWorkoutWhatToExpectCoachBinding {
  /**
   * Each public field is set once in the constructor and is non-null, since bind throws before
   * construction if any lookup returns null.
   */
  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public final ImageView wktCoachIcon;

  public final TextView wktCoachIconSubtitle;

  public final TextView wktCoachIconTitle;

  public final TextView wktDurationLabel;

  public final TextView wktPaceLabel;

  private AudioCoachingWorkoutWhatToExpectCoachBinding(ConstraintLayout rootView,
      View divider1, View divider2, View divider3,
      View divider4, Guideline guideline, CardView iconBackground,
      ImageView wktCoachIcon, TextView wktCoachIconSubtitle,
      TextView wktCoachIconTitle, TextView wktCoachName,
      ImageView wktDurationIcon, TextView wktDurationLabel,
      ImageView wktPaceIcon, TextView wktPaceIconSubtitle,
      ImageView wktPaceImage, TextView wktPaceLabel,
      TextView wktPaceSubtitle) {
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.wktCoachIcon = wktCoachIcon;
    this.wktCoachIconSubtitle = wktCoachIconSubtitle;
    this.wktCoachIconTitle = wktCoachIconTitle;
    this.wktDurationLabel = wktDurationLabel;
    this.wktPaceLabel = wktPaceLabel;
  }

  /**
   * rootView must be a non-null ConstraintLayout that contains all seventeen IDs, and the layout
   * must give each ID the widget class expected below.
   */
  public static AudioCoachingWorkoutWhatToExpectCoachBinding bind(View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.divider1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = rootView.findViewById(id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider4;
      View divider4 = rootView.findViewById(id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.guideline;
      // findViewById is generic, so a view found under this ID that is not a Guideline throws
      // ClassCastException at this assignment instead of reaching the missing-view message.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131429779;
      // A lookup by literal ID value behaves like the R.id ones: a null result still reports the
      // name through getResourceName.
      CardView iconBackground = rootView.findViewById(id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.wktCoachIcon;
      ImageView wktCoachIcon = rootView.findViewById(id);
      if (wktCoachIcon == null) {
        break missingId;
      }

      id = R.id.wktCoachIconSubtitle;
      TextView wktCoachIconSubtitle = rootView.findViewById(id);
      if (wktCoachIconSubtitle == null) {
        break missingId;
      }

      id = R.id.wktCoachIconTitle;
      TextView wktCoachIconTitle = rootView.findViewById(id);
      if (wktCoachIconTitle == null) {
        break missingId;
      }

      id = R.id.wktCoachName;
      TextView wktCoachName = rootView.findViewById(id);
      if (wktCoachName == null) {
        break missingId;
      }

      id = R.id.wktDurationIcon;
      ImageView wktDurationIcon = rootView.findViewById(id);
      if (wktDurationIcon == null) {
        break missingId;
      }

      id = R.id.wktDurationLabel;
      TextView wktDurationLabel = rootView.findViewById(id);
      if (wktDurationLabel == null) {
        break missingId;
      }

      id = R.id.wktPaceIcon;
      ImageView wktPaceIcon = rootView.findViewById(id);
      if (wktPaceIcon == null) {
        break missingId;
      }

      id = R.id.wktPaceIconSubtitle;
      TextView wktPaceIconSubtitle = rootView.findViewById(id);
      if (wktPaceIconSubtitle == null) {
        break missingId;
      }

      id = R.id.wktPaceImage;
      ImageView wktPaceImage = rootView.findViewById(id);
      if (wktPaceImage == null) {
        break missingId;
      }

      id = R.id.wktPaceLabel;
      TextView wktPaceLabel = rootView.findViewById(id);
      if (wktPaceLabel == null) {
        break missingId;
      }

      id = 2131429795;
      TextView wktPaceSubtitle = rootView.findViewById(id);
      if (wktPaceSubtitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a wrong root type is detected only after all
      // seventeen lookups pass.
      return new AudioCoachingWorkoutWhatToExpectCoachBinding((ConstraintLayout) rootView, divider1,
          divider2, divider3, divider4, guideline, iconBackground, wktCoachIcon,
          wktCoachIconSubtitle, wktCoachIconTitle, wktCoachName, wktDurationIcon, wktDurationLabel,
          wktPaceIcon, wktPaceIconSubtitle, wktPaceImage, wktPaceLabel, wktPaceSubtitle);
    }
    // For example, if wktPaceLabel is missing, the sixteen earlier lookups succeed, id holds
    // R.id.wktPaceLabel, and wktPaceSubtitle is never checked, so each call reports only the first
    // gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
