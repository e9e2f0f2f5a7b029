/*
 * Declares the typed view fields of the virtual race selection screen as an abstract data-binding
 * class and leaves the binding logic to a subclass. The static inflate methods build the layout
 * through the data-binding runtime, with no parent and unattached, and the runtime picks the
 * concrete class. That class finds the views and passes them to the constructor here. The
 * constructor also registers the included toolbar binding as a child of this one.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ixmevel.callevel.pro.R;

public abstract class VirtualRaceSelectionBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSelectRace;

  @NonNull
  public final TextView errorLoadingMessage;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final TextView loadingProgressMessage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView raceFlag;

  @NonNull
  public final ImageView raceHeaderImage;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final TextView selectionDescription;

  /**
   * Holds the binding of an included layout rather than a plain view, so the toolbar's own views
   * are reached through its fields.
   */
  @NonNull
  public final ToolbarLayoutBinding toolbar;

  protected VirtualRaceSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSelectRace, TextView errorLoadingMessage, FragmentContainerView fragmentContainerView,
      TextView loadingProgressMessage, ProgressBar progressBar, ImageView raceFlag,
      ImageView raceHeaderImage, Button reloadButton, TextView selectionDescription,
      ToolbarLayoutBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSelectRace = btnSelectRace;
    this.errorLoadingMessage = errorLoadingMessage;
    this.fragmentContainerView = fragmentContainerView;
    this.loadingProgressMessage = loadingProgressMessage;
    this.progressBar = progressBar;
    this.raceFlag = raceFlag;
    this.raceHeaderImage = raceHeaderImage;
    this.reloadButton = reloadButton;
    this.selectionDescription = selectionDescription;
    this.toolbar = toolbar;
    // Makes this binding the container of the toolbar binding, so the toolbar's rebind requests
    // are routed through this binding.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static VirtualRaceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the app-wide default component, which is null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates this binding with the given binding component, passed as an Object.
   */
  @NonNull
  @Deprecated
  public static VirtualRaceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates with no parent and without attaching, so the root gets no layout
    // params from a parent. The runtime chooses the concrete binding from the layout id, and the
    // result is returned as this abstract type.
    return ((VirtualRaceSelectionBinding)ViewDataBinding.<VirtualRaceSelectionBinding>inflateInternal(inflater, R.layout.virtual_race_selection, null, false, component));
  }
}
