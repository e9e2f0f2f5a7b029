/*
 * Binds a single introduction page: a RelativeLayout root with a background image, title and
 * subtitle texts, and skip and start buttons. Only the three-argument inflate is offered, so
 * callers always state the parent and whether to attach. bind walks the five ids in a fixed order
 * and throws with the resource name of the first one missing; otherwise every field is filled.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;

public final class BaseFteInfoPageFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final TertiaryButton skipBtn;

  @NonNull
  public final PrimaryButton startBtn;

  @NonNull
  public final BaseTextView textSubtitle;

  @NonNull
  public final BaseTextView textTitle;

  private BaseFteInfoPageFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageBg, @NonNull TertiaryButton skipBtn, @NonNull PrimaryButton startBtn,
      @NonNull BaseTextView textSubtitle, @NonNull BaseTextView textTitle) {
    this.rootView = rootView;
    this.imageBg = imageBg;
    this.skipBtn = skipBtn;
    this.startBtn = startBtn;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFteInfoPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root proper LayoutParams while
    // still returning the page root itself.
    View root = inflater.inflate(R.layout.base_fte_info_page_fragment, parent, false);
    // Attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFteInfoPageFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      // These buttons use the skip_btn and start_btn ids, which differ from the ids used for the
      // activity-level buttons.
      id = R.id.skip_btn;
      TertiaryButton skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      PrimaryButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      BaseTextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      BaseTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the page root to be a RelativeLayout; other root types raise
      // ClassCastException.
      return new BaseFteInfoPageFragmentBinding((RelativeLayout) rootView, imageBg, skipBtn,
          startBtn, textSubtitle, textTitle);
    }
    // The reported name is that of the first failed lookup in order. For example, if image_bg is
    // missing, the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
