/*
 * Binds the rg_announcement_link_bottom_sheet layout: a LinearLayout root holding a PrimaryButton,
 * an error TextView, an EditText and a title TextView. Both inflate overloads funnel into bind,
 * which resolves the four IDs in order and constructs the binding only if all are present.
 * Otherwise it throws a NullPointerException naming the first ID it could not find.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class RgAnnouncementLinkBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PrimaryButton addLinkCta;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText linkEdittext;

  @NonNull
  public final TextView title;

  private RgAnnouncementLinkBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull PrimaryButton addLinkCta, @NonNull TextView errorText,
      @NonNull EditText linkEdittext, @NonNull TextView title) {
    this.rootView = rootView;
    this.addLinkCta = addLinkCta;
    this.errorText = errorText;
    this.linkEdittext = linkEdittext;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RgAnnouncementLinkBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the caller must supply layout params when it adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementLinkBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching happens below and needs a non-null parent, while the
    // parent passed here only supplies layout params.
    View root = inflater.inflate(R.layout.rg_announcement_link_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementLinkBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_link_cta;
      PrimaryButton addLinkCta = ViewBindings.findChildViewById(rootView, id);
      if (addLinkCta == null) {
        break missingId;
      }

      // The only camel-case ID here; the lookup depends on the exact resource name errorText.
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.link_edittext;
      EditText linkEdittext = ViewBindings.findChildViewById(rootView, id);
      if (linkEdittext == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException after all four lookups have passed.
      return new RgAnnouncementLinkBottomSheetBinding((LinearLayout) rootView, addLinkCta,
          errorText, linkEdittext, title);
    }
    // id still holds the last ID attempted, which is the missing one. For example, if the two
    // earlier views exist but the EditText does not, the message names link_edittext.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
