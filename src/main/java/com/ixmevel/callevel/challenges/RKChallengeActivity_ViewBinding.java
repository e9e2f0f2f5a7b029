/*
 * Links the views of an RKChallengeActivity from a root view to the activity's fields and clears
 * them again. The constructor resolves each required view and casts it to the field's type. unbind
 * nulls those fields and may be called only once.
 */
package com.ixmevel.callevel.challenges;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.HeaderCell;

public class RKChallengeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private RKChallengeActivity target;

  public RKChallengeActivity_ViewBinding(RKChallengeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // of the given class. For example, if progress_text were not a HeaderCell, binding would fail
    // here.
    target.challengeDescriptionCell = Utils.findRequiredViewAsType(source, R.id.challenge_description, "field 'challengeDescriptionCell'", TextView.class);
    target.rewardCell = Utils.findRequiredViewAsType(source, R.id.challenge_reward, "field 'rewardCell'", TextView.class);
    target.smallPrintCell = Utils.findRequiredViewAsType(source, R.id.challenge_small_print, "field 'smallPrintCell'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.progressCell = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressCell'", HeaderCell.class);
    target.progressSection = Utils.findRequiredViewAsType(source, R.id.challenge_progress_section, "field 'progressSection'", LinearLayout.class);
    target.workoutDetailsCell = Utils.findRequiredViewAsType(source, R.id.challenge_workout_type, "field 'workoutDetailsCell'", ActionCell.class);
    // Kept as a plain View because only its presence is needed, not a subtype.
    target.workoutDivider = Utils.findRequiredView(source, R.id.challenge_workout_divider, "field 'workoutDivider'");
  }

  @Override
  public void unbind() {
    RKChallengeActivity target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once unbind has run.
    target.challengeDescriptionCell = null;
    target.rewardCell = null;
    target.smallPrintCell = null;
    target.progressBar = null;
    target.progressCell = null;
    target.progressSection = null;
    target.workoutDetailsCell = null;
    target.workoutDivider = null;
  }
}
