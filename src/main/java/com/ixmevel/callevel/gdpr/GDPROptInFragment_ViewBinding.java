package com.ixmevel.callevel.gdpr;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.pro.R;

/**
 * Binds a GDPROptInFragment's image, title, description, alert box with header and content,
 * selection cell, and continue, yes and no buttons from the fragment's root view. The three
 * buttons get debounced click listeners that call the matching fragment methods. The birthday and
 * country subclasses call this constructor first and this unbind last, so these fields exist
 * before they add their own listeners.
 */
public class GDPROptInFragment_ViewBinding implements Unbinder {
  /**
   * Kept private and apart from any subclass target, so this level's guard trips only when this
   * unbind has already run.
   */
  private GDPROptInFragment target;

  private View continueButtonView;
  private View yesButtonView;
  private View noButtonView;

  public GDPROptInFragment_ViewBinding(final GDPROptInFragment target, View source) {
    this.target = target;

    target.gdprImage = Utils.findRequiredViewAsType(source, R.id.gdprSelectionImage, "field 'gdprImage'", ImageView.class);
    target.gdprTitle = Utils.findRequiredViewAsType(source, R.id.gdprSelectionTitle, "field 'gdprTitle'", TextView.class);
    target.gdprDescription = Utils.findRequiredViewAsType(source, R.id.gdprSelectionDescription, "field 'gdprDescription'", TextView.class);
    // alertBox is stored as a plain View, so no type check or cast is applied to it.
    target.alertBox = Utils.findRequiredView(source, R.id.signupAlertBox, "field 'alertBox'");
    target.alertBoxHeader = Utils.findRequiredViewAsType(source, R.id.alertHeader, "field 'alertBoxHeader'", TextView.class);
    target.alertBoxContent = Utils.findRequiredViewAsType(source, R.id.alertContent, "field 'alertBoxContent'", TextView.class);
    // The selection cell is bound as a field only; subclasses attach its click behavior.
    target.gdprSelectionCell = Utils.findRequiredViewAsType(source, R.id.gdprSelectionCell, "field 'gdprSelectionCell'", TwoLineCell.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gdprSelectionContinueButton, "field 'continueButton' and method 'onContinueButtonClicked'");
    target.continueButton = Utils.castView(view, R.id.gdprSelectionContinueButton, "field 'continueButton'", Button.class);
    continueButtonView = view;
    // The handler call is virtual, so a subclass override of onContinueButtonClicked runs here.
    continueButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gdprOptInYesButton, "field 'yesButton' and method 'onYesButtonClicked'");
    target.yesButton = Utils.castView(view, R.id.gdprOptInYesButton, "field 'yesButton'", Button.class);
    yesButtonView = view;
    yesButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYesButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.gdprOptInNoButton, "field 'noButton' and method 'onNoButtonClicked'");
    target.noButton = Utils.castView(view, R.id.gdprOptInNoButton, "field 'noButton'", Button.class);
    noButtonView = view;
    noButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GDPROptInFragment target = this.target;
    // A second unbind throws, which also catches a subclass calling super.unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gdprImage = null;
    target.gdprTitle = null;
    target.gdprDescription = null;
    target.alertBox = null;
    target.alertBoxHeader = null;
    target.alertBoxContent = null;
    target.gdprSelectionCell = null;
    target.continueButton = null;
    target.yesButton = null;
    target.noButton = null;

    // The listeners are removed so that a click after unbind cannot reach a fragment whose view
    // fields are now null.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    yesButtonView.setOnClickListener(null);
    yesButtonView = null;
    noButtonView.setOnClickListener(null);
    noButtonView = null;
  }
}
