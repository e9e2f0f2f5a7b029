/*
 * Extends the big text input binding with a second text watcher on the same primary edit text.
 * Each edit callback is forwarded to the group challenge fragment's textChanged, beforeTextChanged
 * and afterTextChanged with only the text, and the position and count arguments are dropped. The
 * parent constructor runs first and binds the shared fields, so this edit text then carries two
 * watchers.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixmevel.callevel.component.RKWizardBigTextInputFragment_ViewBinding;
import com.ixmevel.callevel.pro.R;

public class RKGroupChallengeWizardBigTextFragment_ViewBinding extends RKWizardBigTextInputFragment_ViewBinding {
  /**
   * This is separate from the parent's own target field, so each level clears and checks its own.
   */
  private RKGroupChallengeWizardBigTextFragment target;

  private View primaryEditTextView;

  private TextWatcher primaryEditTextWatcher;

  public RKGroupChallengeWizardBigTextFragment_ViewBinding(final RKGroupChallengeWizardBigTextFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.primary_edit_text, "method 'beforeTextChanged', method 'afterTextChanged', and method 'textChanged'");
    primaryEditTextView = view;
    primaryEditTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.beforeTextChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(primaryEditTextWatcher);
  }

  @Override
  public void unbind() {
    // This level clears itself and detaches its own watcher before super.unbind, which runs its
    // own already-cleared check on the parent's field and removes the parent's watcher.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((TextView) primaryEditTextView).removeTextChangedListener(primaryEditTextWatcher);
    primaryEditTextWatcher = null;
    primaryEditTextView = null;

    super.unbind();
  }
}
