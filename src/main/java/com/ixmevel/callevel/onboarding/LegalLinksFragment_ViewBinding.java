/*
 * Connects two optional clickable views in a fragment's layout to the fragment's handlers, and
 * later detaches them. The constructor looks up both views under source and keeps each one it
 * finds. unbind clears the target and removes the listeners from exactly those kept views. It must
 * run once, after construction, because a second call finds target null and throws.
 */
package com.ixmevel.callevel.onboarding;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ixmevel.callevel.pro.R;

public class LegalLinksFragment_ViewBinding implements Unbinder {
  private LegalLinksFragment target;

  private View view7f0b094e;

  private View view7f0b0712;

  @UiThread
  public LegalLinksFragment_ViewBinding(final LegalLinksFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.termsOfService);
    // A view that is absent from source is skipped: it gets no listener and its field stays null,
    // which unbind checks for.
    if (view != null) {
      view7f0b094e = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTermsOfServiceClick();
        }
      });
    }
    view = source.findViewById(R.id.privacyPolicy);
    if (view != null) {
      view7f0b0712 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPrivacyPolicyClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LegalLinksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    if (view7f0b094e != null) {
      view7f0b094e.setOnClickListener(null);
      view7f0b094e = null;
    }
    if (view7f0b0712 != null) {
      view7f0b0712.setOnClickListener(null);
      view7f0b0712 = null;
    }
  }
}
