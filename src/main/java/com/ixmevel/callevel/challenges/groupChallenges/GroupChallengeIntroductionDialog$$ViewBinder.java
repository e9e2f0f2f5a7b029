/*
 * Connects four views of the group challenge introduction dialog to the dialog's handler methods,
 * and disconnects them again. bind returns an InnerUnbinder. Its constructor looks up each
 * required view in source through the finder and stores it in a field. It then attaches either a
 * debounced click listener or a touch listener that calls the matching method on the target.
 * unbind may run only once: it removes each listener, clears the view fields and the target, and
 * any later call throws IllegalStateException.
 */
package com.ixmevel.callevel.challenges.groupChallenges;

import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.R;

public class GroupChallengeIntroductionDialog$$ViewBinder<T extends GroupChallengeIntroductionDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GroupChallengeIntroductionDialog> implements Unbinder {
    protected T target;

    /**
     * Each field keeps one bound view so that unbind can remove the listener attached to it here.
     */
    private View view2131755348;

    private View view2131755232;

    private View view2131755888;

    private View view2131755889;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string names the handler bound to this view. The same pattern repeats for
      // the other three ids.
      view = finder.findRequiredView(source, R.id.dialog_outgoing_challenge_introduction_close_button, "method 'onCloseButtonClick'");
      view2131755348 = view;
      // The debouncing click listener limits rapid repeated taps, so one burst of taps does not
      // run the handler several times.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseButtonClick();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_outgoing_challenge_introduction_launch_fte_button, "method 'onAcceptButtonClick'");
      view2131755232 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAcceptButtonClick();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_outgoing_challenge_introduction_container, "method 'onOutsideTouch'");
      view2131755888 = view;
      // The handler's boolean is returned to the framework. True means the touch event has been
      // consumed.
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onOutsideTouch();
        }
      });
      view = finder.findRequiredView(source, R.id.dialog_outgoing_challenge_introduction_background, "method 'onBackgroundTouch'");
      view2131755889 = view;
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.onBackgroundTouch();
        }
      });
    }

    @Override public void unbind() {
      // After a first unbind the target is null, so this check makes a second call fail loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      view2131755348.setOnClickListener(null);
      view2131755348 = null;
      view2131755232.setOnClickListener(null);
      view2131755232 = null;
      view2131755888.setOnTouchListener(null);
      view2131755888 = null;
      view2131755889.setOnTouchListener(null);
      view2131755889 = null;

      // Clearing the target last marks the bindings as released.
      this.target = null;
    }
  }
}
