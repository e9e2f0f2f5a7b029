/*
 * Connects ShoesActivity's annotated fields and click handler to views in the inflated layout, and
 * unbind undoes this. The constructor fills shoesEditorView and actionButton and routes button
 * clicks to onActionButtonClick. unbind clears all of them so that the activity and listener no
 * longer reference the views.
 */
package com.ixmevel.callevel.shoes;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.widget.ShoesEditorView;

public class ShoesActivity_ViewBinding implements Unbinder {
  private ShoesActivity target;

  private View view2170016;

  public ShoesActivity_ViewBinding(final ShoesActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is missing from the layout or the view has the wrong type.
    target.shoesEditorView = Utils.findRequiredViewAsType(source, R.id.shoes_editor_view, "field 'shoesEditorView'", ShoesEditorView.class);
    view = Utils.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onActionButtonClick'");
    target.actionButton = Utils.castView(view, R.id.action_button, "field 'actionButton'", Button.class);
    view2170016 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it handled, so a double
    // tap does not call onActionButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShoesActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoesEditorView = null;
    target.actionButton = null;

    view2170016.setOnClickListener(null);
    view2170016 = null;
  }
}
