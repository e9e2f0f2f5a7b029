/*
 * Declares the views of the start virtual race dialog and one bindable variable, the button click
 * listener, for a data-binding subclass to wire up. The inflate methods build the layout
 * unattached, with either the default or a given component. The subclass's constructor passes in
 * the views it finds. Callers then set the listener through setButtonClickListener, so the
 * dialog's buttons can forward their clicks to it.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.virtualraces.selection.StartVirtualRaceClickListener;

public abstract class VirtualRaceStartDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeStartVirtualRaceDialogButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button linkActivityToVirtualRaceButton;

  @NonNull
  public final Button startVirtualRaceButton;

  @NonNull
  public final TextView startVirtualRaceDescription;

  @NonNull
  public final ImageView startVirtualRaceLogo;

  @NonNull
  public final TextView startVirtualRaceOr;

  @NonNull
  public final TextView startVirtualRaceTitle;

  /**
   * Typed as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View startVirtualRaceTopView;

  /**
   * Marked bindable so it has a property id that the subclass can announce when the listener
   * changes; the subclass reads it at click time.
   */
  @Bindable
  protected StartVirtualRaceClickListener mButtonClickListener;

  protected VirtualRaceStartDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton closeStartVirtualRaceDialogButton,
      ConstraintLayout constraintLayout, LinearLayout linearLayout,
      Button linkActivityToVirtualRaceButton, Button startVirtualRaceButton,
      TextView startVirtualRaceDescription, ImageView startVirtualRaceLogo,
      TextView startVirtualRaceOr, TextView startVirtualRaceTitle, View startVirtualRaceTopView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeStartVirtualRaceDialogButton = closeStartVirtualRaceDialogButton;
    this.constraintLayout = constraintLayout;
    this.linearLayout = linearLayout;
    this.linkActivityToVirtualRaceButton = linkActivityToVirtualRaceButton;
    this.startVirtualRaceButton = startVirtualRaceButton;
    this.startVirtualRaceDescription = startVirtualRaceDescription;
    this.startVirtualRaceLogo = startVirtualRaceLogo;
    this.startVirtualRaceOr = startVirtualRaceOr;
    this.startVirtualRaceTitle = startVirtualRaceTitle;
    this.startVirtualRaceTopView = startVirtualRaceTopView;
  }

  /**
   * The subclass stores the listener and schedules a rebind; null is accepted, and clicks then do
   * nothing.
   */
  public abstract void setButtonClickListener(@Nullable StartVirtualRaceClickListener buttonClickListener);

  @NonNull
  public static VirtualRaceStartDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component, which is null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates this binding with the given binding component, passed as an Object.
   */
  @NonNull
  @Deprecated
  public static VirtualRaceStartDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the runtime chooses the concrete binding from
    // the layout id and returns it as this abstract type.
    return ((VirtualRaceStartDialogBinding)ViewDataBinding.<VirtualRaceStartDialogBinding>inflateInternal(inflater, R.layout.virtual_race_start_dialog, null, false, component));
  }
}
