/*
 * Binds a BuildInformationActivity to its layout with ButterKnife. The constructor assigns ten
 * required TextViews in header and value pairs, and attaches a click handler to an optional
 * githubButton view that calls the activity's githubClicked. unbind undoes both steps, nulling the
 * fields and removing the click listener, and may run only once.
 */
package com.ixmevel.callevel.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class BuildInformationActivity_ViewBinding implements Unbinder {
  private BuildInformationActivity target;

  /**
   * Kept only so unbind can detach the listener; it stays null when the layout has no
   * githubButton.
   */
  private View githubButton;

  @UiThread
  public BuildInformationActivity_ViewBinding(final BuildInformationActivity target, View source) {
    this.target = target;

    target.buildDateHeader = Utils.findRequiredViewAsType(source, R.id.buildDateHeader, "field 'buildDateHeader'", TextView.class);
    target.buildDateValue = Utils.findRequiredViewAsType(source, R.id.buildDateValue, "field 'buildDateValue'", TextView.class);
    target.branchHeader = Utils.findRequiredViewAsType(source, R.id.branchHeader, "field 'branchHeader'", TextView.class);
    target.branchValue = Utils.findRequiredViewAsType(source, R.id.branchValue, "field 'branchValue'", TextView.class);
    target.lastCommitHashHeader = Utils.findRequiredViewAsType(source, R.id.lastCommitHashHeader, "field 'lastCommitHashHeader'", TextView.class);
    target.lastCommitHashValue = Utils.findRequiredViewAsType(source, R.id.lastCommitHashValue, "field 'lastCommitHashValue'", TextView.class);
    target.commitMessageHeader = Utils.findRequiredViewAsType(source, R.id.commitMessageHeader, "field 'commitMessageHeader'", TextView.class);
    target.commitMessageValue = Utils.findRequiredViewAsType(source, R.id.commitMessageValue, "field 'commitMessageValue'", TextView.class);
    target.buildNumberHeader = Utils.findRequiredViewAsType(source, R.id.buildNumberHeader, "field 'buildNumberHeader'", TextView.class);
    target.buildNumberValue = Utils.findRequiredViewAsType(source, R.id.buildNumberValue, "field 'buildNumberValue'", TextView.class);
    View view;
    // Unlike the text views, this one is looked up with plain findViewById, so a layout without it
    // is accepted and simply gets no click handler.
    view = source.findViewById(R.id.githubButton);
    if (view != null) {
      githubButton = view;
      // The debouncing listener ignores clicks that arrive before its posted reset runs. The
      // anonymous class holds target, which is why unbind removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.githubClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    BuildInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildDateHeader = null;
    target.buildDateValue = null;
    target.branchHeader = null;
    target.branchValue = null;
    target.lastCommitHashHeader = null;
    target.lastCommitHashValue = null;
    target.commitMessageHeader = null;
    target.commitMessageValue = null;
    target.buildNumberHeader = null;
    target.buildNumberValue = null;

    // Checked because the button may never have been found; clearing the listener drops its
    // reference to the activity.
    if (githubButton != null) {
      githubButton.setOnClickListener(null);
      githubButton = null;
    }
  }
}
