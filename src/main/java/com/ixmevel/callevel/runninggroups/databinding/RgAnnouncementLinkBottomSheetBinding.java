/*
 * Binds the add-link bottom sheet, a LinearLayout root holding a title, an EditText for the link,
 * an error text and a PrimaryButton to confirm. The inflate overloads create the hierarchy and
 * pass it to bind. bind finds the four children by id in declaration order and fails fast with a
 * NullPointerException naming the first absent id. The views are only referenced here; reading the
 * entered text, showing errors and handling the button are left to the code that holds the
 * binding.
 */
package com.ixmevel.callevel.runninggroups.databinding;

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

import com.ixmevel.callevel.runninggroups.R;
import com.ixmevel.callevel.ui.PrimaryButton;

/**
 * {@link ViewBinding} class generated for the layout rg_announcement_link_bottom_sheet.xml
 *
 * <p>Add <pre>android:viewBindingIgnore="true"</pre> to the layout root
 * element to exclude the layout from view binding.</p>
 */
public final class RgAnnouncementLinkBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as PrimaryButton, so the layout must declare that class for add_link_cta, or the
   * assignment in bind fails with ClassCastException.
   */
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RgAnnouncementLinkBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when attachToParent is true. The view is attached
    // afterwards with addView, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.rg_announcement_link_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RgAnnouncementLinkBottomSheetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.add_link_cta;
      PrimaryButton addLinkCta = ViewBindings.findChildViewById(rootView, id);
      if (addLinkCta == null) {
        break missingId;
      }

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

      // Reached only when all four lookups succeed. The root cast assumes the layout root is a
      // LinearLayout.
      return new RgAnnouncementLinkBottomSheetBinding((LinearLayout) rootView, addLinkCta,
          errorText, linkEdittext, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
