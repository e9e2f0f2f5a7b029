/*
 * Fills the fragment's title, subtitle and background image fields from its inflated view, and
 * sets them back to null on unbind. The constructor fills all three fields before returning. After
 * that, unbind may run once to release them.
 */
package com.ixmevel.callevel.paceAcademy.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmevel.callevel.pro.R;

public class PAEducationFragment_ViewBinding implements Unbinder {
  private PAEducationFragment target;

  @UiThread
  public PAEducationFragment_ViewBinding(PAEducationFragment target, View source) {
    this.target = target;

    // Each lookup needs the id to exist under source with the given type. The quoted text names
    // the field in the library's error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleView'", TextView.class);
    target.subTitleView = Utils.findRequiredViewAsType(source, R.id.subTitleTextView, "field 'subTitleView'", TextView.class);
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.backgroundImageView, "field 'backgroundImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PAEducationFragment target = this.target;
    // The target is nulled before its fields are cleared, so a repeated call fails here instead of
    // clearing the fields twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing these fields lets the fragment drop its references to views it no longer shows.
    target.titleView = null;
    target.subTitleView = null;
    target.backgroundImageView = null;
  }
}
