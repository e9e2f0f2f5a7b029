/*
 * Gives typed access to the views of the activity_demo_flex_card layout: two FlexCardView cards,
 * two MediaVideoComponent views and two FlexCardPhotoComponent views, under a NestedScrollView
 * root. Both inflate overloads end in bind. bind looks up each required child by id and builds the
 * binding from all six, or throws naming the first one it could not find.
 */
package com.ixmevel.callevel.feedcontent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.feedcontent.R;
import com.ixmevel.callevel.ui.flexCard.card.FlexCardView;
import com.ixmevel.callevel.ui.flexCard.media.FlexCardPhotoComponent;
import com.ixmevel.callevel.ui.flexCard.media.MediaVideoComponent;

public final class ActivityDemoFlexCardBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FlexCardView flexCard;

  @NonNull
  public final FlexCardView flexCard2;

  @NonNull
  public final MediaVideoComponent mediaComponent;

  @NonNull
  public final MediaVideoComponent mediaComponentTall;

  @NonNull
  public final FlexCardPhotoComponent photoComponent;

  @NonNull
  public final FlexCardPhotoComponent photoComponentTall;

  /**
   * Private, so instances come only from bind, which calls it only after all six lookups returned
   * non-null views.
   */
  private ActivityDemoFlexCardBinding(@NonNull NestedScrollView rootView,
      @NonNull FlexCardView flexCard, @NonNull FlexCardView flexCard2,
      @NonNull MediaVideoComponent mediaComponent, @NonNull MediaVideoComponent mediaComponentTall,
      @NonNull FlexCardPhotoComponent photoComponent,
      @NonNull FlexCardPhotoComponent photoComponentTall) {
    this.rootView = rootView;
    this.flexCard = flexCard;
    this.flexCard2 = flexCard2;
    this.mediaComponent = mediaComponent;
    this.mediaComponentTall = mediaComponentTall;
    this.photoComponent = photoComponent;
    this.photoComponentTall = photoComponentTall;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoFlexCardBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent form: the layout is inflated detached and bound as is.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoFlexCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when the caller asked to attach, so inflate returns the layout's own root
    // rather than the parent. A non-null parent still shapes the root's layout params, and
    // attaching is then done by hand with addView.
    View root = inflater.inflate(R.layout.activity_demo_flex_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoFlexCardBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so that after a break it still holds the id of the view that
    // was missing.
    int id;
    // Any break skips the return at the end of this block and lands on the throw below, so one
    // error path serves all six lookups.
    missingId: {
      id = R.id.flex_card;
      // The result is cast to the variable's type, so a view of another class under this id fails
      // with ClassCastException rather than returning null.
      FlexCardView flexCard = ViewBindings.findChildViewById(rootView, id);
      if (flexCard == null) {
        break missingId;
      }

      id = R.id.flex_card_2;
      FlexCardView flexCard2 = ViewBindings.findChildViewById(rootView, id);
      if (flexCard2 == null) {
        break missingId;
      }

      id = R.id.media_component;
      MediaVideoComponent mediaComponent = ViewBindings.findChildViewById(rootView, id);
      if (mediaComponent == null) {
        break missingId;
      }

      id = R.id.media_component_tall;
      MediaVideoComponent mediaComponentTall = ViewBindings.findChildViewById(rootView, id);
      if (mediaComponentTall == null) {
        break missingId;
      }

      id = R.id.photo_component;
      FlexCardPhotoComponent photoComponent = ViewBindings.findChildViewById(rootView, id);
      if (photoComponent == null) {
        break missingId;
      }

      id = R.id.photo_component_tall;
      FlexCardPhotoComponent photoComponentTall = ViewBindings.findChildViewById(rootView, id);
      if (photoComponentTall == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView.
      return new ActivityDemoFlexCardBinding((NestedScrollView) rootView, flexCard, flexCard2,
          mediaComponent, mediaComponentTall, photoComponent, photoComponentTall);
    }
    // Turns the failing id into its resource name for the message. For example, if both cards are
    // found but media_component is absent, id holds R.id.media_component here and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
