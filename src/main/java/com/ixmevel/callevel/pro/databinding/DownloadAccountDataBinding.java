/*
 * Binds the download_account_data layout: a ConstraintLayout root with a toolbar, a title, a
 * NestedScrollView, four BaseTextView text blocks and a PrimaryButton. inflate creates the tree
 * and hands it to bind, which resolves each child by id in a fixed order and fails with the name
 * of the first absent id. The toolbar comes from an included layout, so its field is a
 * ToolbarLayoutBinding built from the found view rather than a plain view.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;

public final class DownloadAccountDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PrimaryButton btnDownloadAccountData;

  @NonNull
  public final BaseTextView downloadAccountDataTitle;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Holds a nested binding object rather than a view, built in bind from the view with id
   * toolbar_layout.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbarLayout;

  @NonNull
  public final BaseTextView txtDownloadAccountData1;

  @NonNull
  public final BaseTextView txtDownloadAccountData2;

  @NonNull
  public final BaseTextView txtDownloadAccountData3;

  @NonNull
  public final BaseTextView txtDownloadAccountData4;

  private DownloadAccountDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull PrimaryButton btnDownloadAccountData,
      @NonNull BaseTextView downloadAccountDataTitle, @NonNull NestedScrollView scrollView,
      @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull BaseTextView txtDownloadAccountData1,
      @NonNull BaseTextView txtDownloadAccountData2, @NonNull BaseTextView txtDownloadAccountData3,
      @NonNull BaseTextView txtDownloadAccountData4) {
    this.rootView = rootView;
    this.btnDownloadAccountData = btnDownloadAccountData;
    this.downloadAccountDataTitle = downloadAccountDataTitle;
    this.scrollView = scrollView;
    this.toolbarLayout = toolbarLayout;
    this.txtDownloadAccountData1 = txtDownloadAccountData1;
    this.txtDownloadAccountData2 = txtDownloadAccountData2;
    this.txtDownloadAccountData3 = txtDownloadAccountData3;
    this.txtDownloadAccountData4 = txtDownloadAccountData4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadAccountDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadAccountDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so root is always the ConstraintLayout itself. When
    // attachToParent is true, the parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.download_account_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadAccountDataBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Steps run in declaration order, each setting id first. If scroll_view is absent, id is
    // R.id.scroll_view at the break, and neither the toolbar nor the four text views are searched.
    missingId: {
      id = R.id.btn_download_account_data;
      PrimaryButton btnDownloadAccountData = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAccountData == null) {
        break missingId;
      }

      id = R.id.download_account_data_title;
      BaseTextView downloadAccountDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadAccountDataTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View and checked for null here, so a missing include is reported under
      // toolbar_layout before the nested bind is attempted.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested binding is made at this point in the sequence, between the scroll view and the
      // first text view lookup. It is passed to the constructor in place of the raw view.
      ToolbarLayoutBinding binding_toolbarLayout = ToolbarLayoutBinding.bind(toolbarLayout);

      id = R.id.txt_download_account_data_1;
      BaseTextView txtDownloadAccountData1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAccountData1 == null) {
        break missingId;
      }

      id = R.id.txt_download_account_data_2;
      BaseTextView txtDownloadAccountData2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAccountData2 == null) {
        break missingId;
      }

      id = R.id.txt_download_account_data_3;
      BaseTextView txtDownloadAccountData3 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAccountData3 == null) {
        break missingId;
      }

      id = R.id.txt_download_account_data_4;
      BaseTextView txtDownloadAccountData4 = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadAccountData4 == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new DownloadAccountDataBinding((ConstraintLayout) rootView, btnDownloadAccountData,
          downloadAccountDataTitle, scrollView, binding_toolbarLayout, txtDownloadAccountData1,
          txtDownloadAccountData2, txtDownloadAccountData3, txtDownloadAccountData4);
    }
    // getResourceName gives the readable name of the id that broke out, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
