/*
 * Connects a DescriptivePermissionActivity to its layout. bind looks up the button, text and icon
 * views, stores them in the activity's fields and routes button clicks to requestPermission;
 * unbind clears all of it. Each lookup is required, so a missing view ID fails at bind time rather
 * than later.
 */
package com.ixmevel.callevel.pro.permissions;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixmevel.callevel.pro.R;

// Generated code from Butter Knife. Do not modify!
public class DescriptivePermissionActivity$$ViewBinder<T extends DescriptivePermissionActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DescriptivePermissionActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the button view so that unbind can remove the click listener set on it.
     */
    private View view2131886304;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'requestPermission'");
      target.button = finder.castView(view, R.id.button, "field 'button'");
      view2131886304 = view;
      // DebouncingOnClickListener damps rapid repeated taps so they do not each fire a permission
      // request.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.requestPermission();
        }
      });
      target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.icon, "field 'imageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.button = null;
      target.text = null;
      target.imageView = null;

      // Removing the listener drops the reference its closure holds to the target activity.
      view2131886304.setOnClickListener(null);
      view2131886304 = null;

      this.target = null;
    }
  }
}
