/*
 * Connects a TripFeelsView to its five face images. Each face view is found in the source view and
 * given a debouncing click listener that passes the tapped view, cast to ImageView, to
 * onFaceClicked. The same five views are collected into the target's faces list in face1 to face5
 * order. unbind reverses this by clearing the list and the listeners, and it may run only once.
 */
package com.ixmevel.callevel.component.TripFeelsView;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class TripFeelsView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a non-null value means the bindings are still live.
   */
  private TripFeelsView target;

  /**
   * Kept so unbind can remove this view's click listener; the other four face fields do the same
   * for their views.
   */
  private View viewFace1;

  private View viewFace2;

  private View viewFace3;

  private View viewFace4;

  private View viewFace5;

  public TripFeelsView_ViewBinding(final TripFeelsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source layout, and the description string
    // names the binding in that error.
    view = Utils.findRequiredView(source, R.id.face1, "method 'onFaceClicked'");
    viewFace1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands onFaceClicked the face that was tapped as an ImageView.
        target.onFaceClicked(Utils.castParam(p0, "doClick", 0, "onFaceClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.face2, "method 'onFaceClicked'");
    viewFace2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClicked(Utils.castParam(p0, "doClick", 0, "onFaceClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.face3, "method 'onFaceClicked'");
    viewFace3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClicked(Utils.castParam(p0, "doClick", 0, "onFaceClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.face4, "method 'onFaceClicked'");
    viewFace4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClicked(Utils.castParam(p0, "doClick", 0, "onFaceClicked", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.face5, "method 'onFaceClicked'");
    viewFace5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFaceClicked(Utils.castParam(p0, "doClick", 0, "onFaceClicked", 0, ImageView.class));
      }
    });
    // The list keeps face1 to face5 order, so index i in faces is face number i + 1.
    target.faces = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.face1, "field 'faces'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face2, "field 'faces'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face3, "field 'faces'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face4, "field 'faces'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.face5, "field 'faces'", ImageView.class));
  }

  @Override
  public void unbind() {
    TripFeelsView target = this.target;
    // A second unbind call fails here before it can touch fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faces = null;

    viewFace1.setOnClickListener(null);
    viewFace1 = null;
    viewFace2.setOnClickListener(null);
    viewFace2 = null;
    viewFace3.setOnClickListener(null);
    viewFace3 = null;
    viewFace4.setOnClickListener(null);
    viewFace4 = null;
    viewFace5.setOnClickListener(null);
    viewFace5 = null;
  }
}
