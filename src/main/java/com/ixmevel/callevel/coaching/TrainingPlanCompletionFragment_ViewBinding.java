/*
 * Wires a TrainingPlanCompletionFragment to its inflated layout. The constructor looks up six
 * views in the source view by resource id and stores them in the fragment's fields. It also puts a
 * debounced click listener on the view-more-plans button, which forwards to the fragment's
 * viewMorePlansButtonClick. unbind undoes both steps, and a binding can be unbound only once.
 */
package com.ixmevel.callevel.coaching;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class TrainingPlanCompletionFragment_ViewBinding implements Unbinder {
  private TrainingPlanCompletionFragment target;

  /**
   * Holds the button only so that unbind can detach its listener later, since the fragment has no
   * field for this view.
   */
  private View viewMorePlansButton;

  public TrainingPlanCompletionFragment_ViewBinding(final TrainingPlanCompletionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.planTitleTextView = Utils.findRequiredViewAsType(source, R.id.plan_title_textview, "field 'planTitleTextView'", TextView.class);
    target.planSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.plan_subtitle_textview, "field 'planSubtitleTextView'", TextView.class);
    target.spinnerLayout = Utils.findRequiredView(source, R.id.spinner_layout, "field 'spinnerLayout'");
    target.runsCountTextView = Utils.findRequiredViewAsType(source, R.id.runs_count_textview, "field 'runsCountTextView'", TextView.class);
    target.totalDistanceTextView = Utils.findRequiredViewAsType(source, R.id.total_distance_textview, "field 'totalDistanceTextView'", TextView.class);
    target.totalDistanceValueTextView = Utils.findRequiredViewAsType(source, R.id.total_distance_value_textview, "field 'totalDistanceValueTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_more_plans_button, "method 'viewMorePlansButtonClick'");
    viewMorePlansButton = view;
    // The debouncing listener ignores a click that comes right after an accepted one, so quick
    // repeat taps do not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewMorePlansButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    TrainingPlanCompletionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call hits the null check above and throws.
    this.target = null;

    target.planTitleTextView = null;
    target.planSubtitleTextView = null;
    target.spinnerLayout = null;
    target.runsCountTextView = null;
    target.totalDistanceTextView = null;
    target.totalDistanceValueTextView = null;

    // The listener is removed so the button stops referring to the fragment after unbinding.
    viewMorePlansButton.setOnClickListener(null);
    viewMorePlansButton = null;
  }
}
