/*
 * Connects the photo viewer layout to typed fields for an image counter text view, a ViewPager and
 * the included toolbar. inflate builds R.layout.activity_photo_viewer and delegates to bind. bind
 * checks the three IDs in order and constructs the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first absent ID. The root is cast to RelativeLayout, so
 * the layout must use that root type.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class ActivityPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BaseTextView imageCount;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  /**
   * Only bind calls this, after every view has been found.
   */
  private ActivityPhotoViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull BaseTextView imageCount, @NonNull ViewPager pager,
      @NonNull ToolbarLayoutBinding toolbarLayout) {
    this.rootView = rootView;
    this.imageCount = imageCount;
    this.pager = pager;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only contributes layout params. A true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoViewerBinding bind(@NonNull View rootView) {
    // Breaks out to the error below on the first missing view.
    int id;
    // Because id is set just before each lookup, a break leaves it pointing at the view that could
    // not be found, e.g. R.id.pager when only the pager is absent.
    missingId: {
      id = R.id.imageCount;
      BaseTextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar View is turned into a nested ToolbarLayoutBinding before construction.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      return new ActivityPhotoViewerBinding((RelativeLayout) rootView, imageCount, pager,
          binding_toolbarLayout);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
