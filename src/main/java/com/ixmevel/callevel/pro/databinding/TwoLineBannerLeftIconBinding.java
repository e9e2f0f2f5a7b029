/*
 * Binds an already inflated two-line banner layout whose root is a LinearLayout. bind looks up
 * four required child views by ID and throws a NullPointerException naming the first one that is
 * absent. Otherwise it builds a binding that exposes the root, the title and subtitle texts, and
 * the close button.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class TwoLineBannerLeftIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTextView bannerSubtitleText;

  @NonNull
  public final BaseTextView bannerTitleText;

  @NonNull
  public final ImageButton closeButton;

  private TwoLineBannerLeftIconBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTextView bannerSubtitleText, @NonNull BaseTextView bannerTitleText,
      @NonNull ImageButton closeButton, @NonNull ImageView twolineIcon) {
    this.rootView = rootView;
    this.bannerSubtitleText = bannerSubtitleText;
    this.bannerTitleText = bannerTitleText;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoLineBannerLeftIconBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order subtitle, title, close button, then icon. Each break leaves id at
    // the failed lookup, so a layout missing both the title and the icon reports the title.
    missingId: {
      id = R.id.banner_subtitle_text;
      BaseTextView bannerSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubtitleText == null) {
        break missingId;
      }

      id = R.id.banner_title_text;
      BaseTextView bannerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitleText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.twoline_icon;
      ImageView twolineIcon = ViewBindings.findChildViewById(rootView, id);
      if (twolineIcon == null) {
        break missingId;
      }

      // The icon must exist for bind to succeed, even though the binding keeps no field for it;
      // the cast also requires a LinearLayout root.
      return new TwoLineBannerLeftIconBinding((LinearLayout) rootView, bannerSubtitleText,
          bannerTitleText, closeButton, twolineIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
