/*
 * Connects the three time fields and the advance button to the fragment's fields and handler
 * methods. Each field forwards editor actions, focus changes and after-text changes to the
 * matching handler, and the button forwards debounced clicks. Each view and each text watcher is
 * also kept here, so unbind can remove exactly those listeners and clear the fragment's view
 * fields once the view goes away.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class TimeFragment_ViewBinding<T extends TimeFragment> extends OnboardingQuestionFragment_ViewBinding<T> {
  /**
   * The watcher object is kept because removeTextChangedListener only removes the same instance
   * that was added.
   */
  private View view2131428101;
  private TextWatcher view2131428101TextWatcher;

  private View view2131428274;
  private TextWatcher view2131428274TextWatcher;

  private View view2131428639;
  private TextWatcher view2131428639TextWatcher;

  /**
   * The advance button has no field in the fragment, so this is the only reference that lets
   * unbind detach its listener.
   */
  private View view2131427500;

  public TimeFragment_ViewBinding(final T target, View source) {
    // The base binding runs first and binds the views shared by all question fragments before the
    // time fields are looked up.
    super(target, source);

    // The description string names the field so that a missing or wrongly typed view is reported
    // clearly.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image_view, "field 'backgroundImageView'", ImageView.class);
    View view;
    // The description lists every member bound to this view, because a lookup failure affects all
    // of them.
    view = Utils.findRequiredView(source, R.id.hours, "field 'hoursView', method 'onEditTextReturnPressed', method 'onFocusChanged', and method 'onHoursChanged'");
    target.hoursView = Utils.castView(view, R.id.hours, "field 'hoursView'", EditText.class);
    view2131428101 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is passed on. The boolean result tells the TextView whether the
        // action was consumed.
        return target.onEditTextReturnPressed(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    // Only afterTextChanged does anything, which matches the AFTER_TEXT_CHANGED callback asked for
    // on the handler. The other two methods are left empty.
    view2131428101TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Casts the Editable to the handler's CharSequence parameter. The indexes name the
        // argument positions for any cast error.
        target.onHoursChanged(Utils.castParam(p0, "afterTextChanged", 0, "onHoursChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(view2131428101TextWatcher);
    // The local view variable is reused, and the minutes field is wired the same way as hours but
    // forwards to onMinutesChanged.
    view = Utils.findRequiredView(source, R.id.minutes, "field 'minutesView', method 'onEditTextReturnPressed', method 'onFocusChanged', and method 'onMinutesChanged'");
    target.minutesView = Utils.castView(view, R.id.minutes, "field 'minutesView'", EditText.class);
    view2131428274 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditTextReturnPressed(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view2131428274TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onMinutesChanged(Utils.castParam(p0, "afterTextChanged", 0, "onMinutesChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(view2131428274TextWatcher);
    // The seconds field gets the same three listeners, and its text changes go to
    // onSecondsChanged.
    view = Utils.findRequiredView(source, R.id.seconds, "field 'secondsView', method 'onEditTextReturnPressed', method 'onFocusChanged', and method 'onSecondsChanged'");
    target.secondsView = Utils.castView(view, R.id.seconds, "field 'secondsView'", EditText.class);
    view2131428639 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.onEditTextReturnPressed(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChanged(p0, p1);
      }
    });
    view2131428639TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onSecondsChanged(Utils.castParam(p0, "afterTextChanged", 0, "onSecondsChanged", 0));
      }
    };
    ((TextView) view).addTextChangedListener(view2131428639TextWatcher);
    view = Utils.findRequiredView(source, R.id.button_advance, "method 'onAdvanceClicked'");
    view2131427500 = view;
    // Clicks that arrive while an earlier click is still pending are dropped, so a double tap does
    // not advance twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvanceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Takes a local reference to the target before super.unbind() runs and uses it below to null
    // the fragment's fields.
    T target = this.target;
    super.unbind();

    // Nulling these fields stops the fragment from holding views once the view hierarchy is gone.
    target.backgroundImageView = null;
    target.hoursView = null;
    target.minutesView = null;
    target.secondsView = null;

    ((TextView) view2131428101).setOnEditorActionListener(null);
    // The editor, focus and text listeners are all removed so a view that is still alive can no
    // longer call into the fragment.
    view2131428101.setOnFocusChangeListener(null);
    ((TextView) view2131428101).removeTextChangedListener(view2131428101TextWatcher);
    view2131428101TextWatcher = null;
    view2131428101 = null;

    ((TextView) view2131428274).setOnEditorActionListener(null);
    view2131428274.setOnFocusChangeListener(null);
    ((TextView) view2131428274).removeTextChangedListener(view2131428274TextWatcher);
    view2131428274TextWatcher = null;
    view2131428274 = null;

    ((TextView) view2131428639).setOnEditorActionListener(null);
    view2131428639.setOnFocusChangeListener(null);
    ((TextView) view2131428639).removeTextChangedListener(view2131428639TextWatcher);
    view2131428639TextWatcher = null;
    view2131428639 = null;

    // The button listener is cleared last, in the same way as the fields.
    view2131427500.setOnClickListener(null);
    view2131427500 = null;
  }
}
