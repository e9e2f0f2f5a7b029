/*
 * Binds the layout of a paged introduction screen: a LinearLayout root with a pager, a circle page
 * indicator, skip and start buttons and a toolbar. Callers inflate it through either overload or
 * hand an existing root to bind. Both paths run the same ordered id lookups, which stop at the
 * first absent view and throw with its resource name. On success the toolbar is wrapped in its own
 * binding and all five fields are set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.other.RKViewPager;

public final class BaseFteActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RKCirclePageIndicator indicator;

  @NonNull
  public final RKViewPager pager;

  /**
   * Found under skip_btn__, an id separate from skip_btn, so renaming either id must keep each
   * layout matched to its own binding.
   */
  @NonNull
  public final TertiaryButton skipBtn;

  /**
   * Found under start_btn__, likewise separate from start_btn.
   */
  @NonNull
  public final PrimaryButton startBtn;

  @NonNull
  public final ToolbarLayoutBinding toolbar;

  private BaseFteActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RKCirclePageIndicator indicator, @NonNull RKViewPager pager,
      @NonNull TertiaryButton skipBtn, @NonNull PrimaryButton startBtn,
      @NonNull ToolbarLayoutBinding toolbar) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
    this.skipBtn = skipBtn;
    this.startBtn = startBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root carries no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes LayoutParams; the root itself is returned, and attaching is left to
    // the branch below.
    View root = inflater.inflate(R.layout.base_fte_activity, parent, false);
    // A true flag with a null parent cannot be honoured, so callers must pass a parent whenever
    // they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFteActivityBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indicator;
      RKCirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      RKViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.skip_btn__;
      TertiaryButton skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.start_btn__;
      PrimaryButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested toolbar bind can itself throw if the toolbar layout is missing a view it
      // requires.
      ToolbarLayoutBinding binding_toolbar = ToolbarLayoutBinding.bind(toolbar);

      // Casting assumes the layout's outer element is a LinearLayout.
      return new BaseFteActivityBinding((LinearLayout) rootView, indicator, pager, skipBtn,
          startBtn, binding_toolbar);
    }
    // For example, with indicator and pager present but no start_btn__, the skip lookup passes, id
    // ends at R.id.start_btn__ and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
