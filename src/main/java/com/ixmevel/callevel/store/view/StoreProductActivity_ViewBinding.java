/*
 * Binds the product activity's many view fields to its layout and routes clicks from nine views to
 * five handler methods on the activity, then tears both down in unbind. Size selection can be
 * opened from three views (the title, its container and its arrow button) and width selection
 * likewise from three, with each set calling the same handler; the footer calls onClick and the
 * plus and minus buttons call the quantity handlers. Every clickable view is stored in its own
 * private field so unbind can later remove each listener. The constructor and unbind must stay in
 * step: any field or listener added in one needs its matching clearing step in the other.
 */
package com.ixmevel.callevel.store.view;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.ResizeTextView;

public class StoreProductActivity_ViewBinding<T extends StoreProductActivity> implements Unbinder {
  /**
   * Filled by the constructor and nulled by unbind; null here marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each of the nine private view fields holds a view that got a click listener and is kept only
   * so unbind can detach that listener.
   */
  private View view2131363375;

  private View view2131363370;

  private View view2131363373;

  private View view2131363680;

  private View view2131363678;

  private View view2131363676;

  private View view2131361980;

  private View view2131363084;

  private View view2131363083;

  public StoreProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every view that needs a listener, so each block must store it into
    // its private field before the next lookup overwrites it.
    View view;
    // Each required lookup throws if the id is missing from source or the view has another class,
    // so a mismatched layout fails as soon as binding runs.
    target.productDescriptionTitleTextView = Utils.findRequiredViewAsType(source, R.id.product_description_title, "field 'productDescriptionTitleTextView'", TextView.class);
    target.productDescriptionWebView = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'productDescriptionWebView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.colorSelectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_color_selection, "field 'colorSelectionRecyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.productImageViewPager = Utils.findRequiredViewAsType(source, R.id.product_image_view_pager, "field 'productImageViewPager'", ViewPager.class);
    target.colorTitleTextView = Utils.findRequiredViewAsType(source, R.id.txt_view_product_color_title, "field 'colorTitleTextView'", TextView.class);
    // productTitle is cast to ResizeTextView, so the layout must declare that class or a subclass
    // for this id, not a plain TextView.
    target.productTitle = Utils.findRequiredViewAsType(source, R.id.txt_view_product_title, "field 'productTitle'", ResizeTextView.class);
    target.productPrice = Utils.findRequiredViewAsType(source, R.id.txt_view_product_price, "field 'productPrice'", TextView.class);
    target.colorSelectionTextView = Utils.findRequiredViewAsType(source, R.id.txt_view_selected_product_color, "field 'colorSelectionTextView'", TextView.class);
    // For views that carry both a field and a handler, the view is found once untyped and then
    // cast with castView; the description names both uses so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.textView_size_title, "field 'sizeSectionTitle' and method 'onSizeSectionClick'");
    target.sizeSectionTitle = Utils.castView(view, R.id.textView_size_title, "field 'sizeSectionTitle'", TextView.class);
    view2131363375 = view;
    // All three size views call onSizeSectionClick, so a tap on the title, container or arrow has
    // the same effect; the debouncing listener ignores repeat clicks that come before it
    // re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSizeSectionClick();
      }
    });
    target.sizeSectionSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_view_size_subtitle, "field 'sizeSectionSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_layout_size_container, "field 'sizeContainerView' and method 'onSizeSectionClick'");
    target.sizeContainerView = Utils.castView(view, R.id.relative_layout_size_container, "field 'sizeContainerView'", RelativeLayout.class);
    view2131363370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSizeSectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_button_size_arrow, "field 'sizeSectionButton' and method 'onSizeSectionClick'");
    target.sizeSectionButton = Utils.castView(view, R.id.image_button_size_arrow, "field 'sizeSectionButton'", ImageButton.class);
    view2131363373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSizeSectionClick();
      }
    });
    target.sizeSectionValue = Utils.findRequiredViewAsType(source, R.id.txt_view_selected_size, "field 'sizeSectionValue'", TextView.class);
    // Width selection repeats the size pattern: title, arrow and container all call
    // onWidthSectionClick.
    view = Utils.findRequiredView(source, R.id.textView_width_title, "field 'widthSectionTitle' and method 'onWidthSectionClick'");
    target.widthSectionTitle = Utils.castView(view, R.id.textView_width_title, "field 'widthSectionTitle'", TextView.class);
    view2131363680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWidthSectionClick();
      }
    });
    target.widthSectionSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_view_width_subtitle, "field 'widthSectionSubtitle'", TextView.class);
    target.widthSectionValue = Utils.findRequiredViewAsType(source, R.id.txt_view_selected_width, "field 'widthSectionValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_button_width_arrow, "field 'widthSectionButton' and method 'onWidthSectionClick'");
    target.widthSectionButton = Utils.castView(view, R.id.image_button_width_arrow, "field 'widthSectionButton'", ImageButton.class);
    view2131363678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWidthSectionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_layout_width_container, "field 'widthContainerView' and method 'onWidthSectionClick'");
    target.widthContainerView = Utils.castView(view, R.id.relative_layout_width_container, "field 'widthContainerView'", RelativeLayout.class);
    view2131363676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWidthSectionClick();
      }
    });
    target.sizeSelectionGridViewContainer = Utils.findRequiredViewAsType(source, R.id.container_size_selection_grid_view, "field 'sizeSelectionGridViewContainer'", FrameLayout.class);
    target.widthSelectionGridViewContainer = Utils.findRequiredViewAsType(source, R.id.container_width_selection_grid_view, "field 'widthSelectionGridViewContainer'", FrameLayout.class);
    target.productStrikeThroughPrice = Utils.findRequiredViewAsType(source, R.id.txt_view_strike_through_product_price, "field 'productStrikeThroughPrice'", TextView.class);
    // loadingAnimation is typed as RelativeLayout, so the view with this id must be that class or
    // a subclass.
    target.loadingAnimation = Utils.findRequiredViewAsType(source, R.id.lottie_animation_product_loading, "field 'loadingAnimation'", RelativeLayout.class);
    // Dividers, the quantity container and the slider are bound as plain View, so no type check is
    // made for them.
    target.sizeDividerBottom = Utils.findRequiredView(source, R.id.size_label_divider, "field 'sizeDividerBottom'");
    target.widthDividerBottom = Utils.findRequiredView(source, R.id.width_label_divider, "field 'widthDividerBottom'");
    target.quantityContainer = Utils.findRequiredView(source, R.id.quantity_layout, "field 'quantityContainer'");
    target.quantityTitle = Utils.findRequiredViewAsType(source, R.id.quantity_label, "field 'quantityTitle'", TextView.class);
    target.quantityChosenLabel = Utils.findRequiredViewAsType(source, R.id.txt_view_quantity, "field 'quantityChosenLabel'", TextView.class);
    target.sliderView = Utils.findRequiredView(source, R.id.view_slider, "field 'sliderView'");
    target.sliderBackground = Utils.findRequiredViewAsType(source, R.id.relative_layout_slider, "field 'sliderBackground'", RelativeLayout.class);
    target.productImagePlaceholder = Utils.findRequiredViewAsType(source, R.id.product_placeholder_image, "field 'productImagePlaceholder'", ImageView.class);
    target.addToBagLoading = Utils.findRequiredViewAsType(source, R.id.add_to_bag_loading, "field 'addToBagLoading'", ProgressBar.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.add_to_bag_text, "field 'buttonText'", TextView.class);
    target.discountEyebrow = Utils.findRequiredViewAsType(source, R.id.discountEyebrow, "field 'discountEyebrow'", RelativeLayout.class);
    target.stickerText = Utils.findRequiredViewAsType(source, R.id.stickerText, "field 'stickerText'", TextView.class);
    target.bannerText = Utils.findRequiredViewAsType(source, R.id.bannerText, "field 'bannerText'", TextView.class);
    // The footer layout, not a button, receives this click and calls the activity's no-argument
    // onClick.
    view = Utils.findRequiredView(source, R.id.footer_main_layout, "field 'buttonLayout' and method 'onClick'");
    target.buttonLayout = Utils.castView(view, R.id.footer_main_layout, "field 'buttonLayout'", RelativeLayout.class);
    view2131361980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'mainContent'", LinearLayout.class);
    // target.view is an activity field named view, separate from the local used for listener
    // setup.
    target.view = Utils.findRequiredViewAsType(source, R.id.size_selector_view_holder, "field 'view'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.product_detail_root_view, "field 'rootView'", CoordinatorLayout.class);
    // The plus and minus buttons are bound only for their clicks; the activity keeps no field for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onQuantityPlusClick'");
    view2131363084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuantityPlusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "method 'onQuantityMinusClick'");
    view2131363083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQuantityMinusClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws because target was cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound; the views themselves are left
    // unchanged, only the activity's references to them are dropped.
    target.productDescriptionTitleTextView = null;
    target.productDescriptionWebView = null;
    target.toolbar = null;
    target.colorSelectionRecyclerView = null;
    target.scrollView = null;
    target.productImageViewPager = null;
    target.colorTitleTextView = null;
    target.productTitle = null;
    target.productPrice = null;
    target.colorSelectionTextView = null;
    target.sizeSectionTitle = null;
    target.sizeSectionSubtitle = null;
    target.sizeContainerView = null;
    target.sizeSectionButton = null;
    target.sizeSectionValue = null;
    target.widthSectionTitle = null;
    target.widthSectionSubtitle = null;
    target.widthSectionValue = null;
    target.widthSectionButton = null;
    target.widthContainerView = null;
    target.sizeSelectionGridViewContainer = null;
    target.widthSelectionGridViewContainer = null;
    target.productStrikeThroughPrice = null;
    target.loadingAnimation = null;
    target.sizeDividerBottom = null;
    target.widthDividerBottom = null;
    target.quantityContainer = null;
    target.quantityTitle = null;
    target.quantityChosenLabel = null;
    target.sliderView = null;
    target.sliderBackground = null;
    target.productImagePlaceholder = null;
    target.addToBagLoading = null;
    target.buttonText = null;
    target.discountEyebrow = null;
    target.stickerText = null;
    target.bannerText = null;
    target.buttonLayout = null;
    target.mainContent = null;
    target.view = null;
    target.rootView = null;

    // Each listener is removed before its field is nulled, since nulling first would lose the only
    // handle on that view and leave the activity captured by its listener.
    view2131363375.setOnClickListener(null);
    view2131363375 = null;
    view2131363370.setOnClickListener(null);
    view2131363370 = null;
    view2131363373.setOnClickListener(null);
    view2131363373 = null;
    view2131363680.setOnClickListener(null);
    view2131363680 = null;
    view2131363678.setOnClickListener(null);
    view2131363678 = null;
    view2131363676.setOnClickListener(null);
    view2131363676 = null;
    view2131361980.setOnClickListener(null);
    view2131361980 = null;
    view2131363084.setOnClickListener(null);
    view2131363084 = null;
    view2131363083.setOnClickListener(null);
    view2131363083 = null;

    // Clearing target last makes any later unbind fail the null check above.
    this.target = null;
  }
}
