/*
 * FragmentRetireShoesCelebrationBinding gives typed access to the
 * fragment_retire_shoes_celebration layout, whose root is a ScrollView. bind checks twelve
 * children in order: two buttons, seven FireworkView instances, an illustration, a subtitle and a
 * title. Only the buttons and the seven fireworks are kept as fields; the illustration and the two
 * text views must exist but are not stored. Only the three-argument inflate exists, so every
 * caller states the parent and whether to attach.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.fireworks.FireworkView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.SecondaryButton;

public final class FragmentRetireShoesCelebrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SecondaryButton btnAddShoes;

  @NonNull
  public final PrimaryButton btnShoeProfile;

  /**
   * firework1 through firework7 are separate fields, and each one must be present for bind to
   * succeed.
   */
  @NonNull
  public final FireworkView firework1;

  @NonNull
  public final FireworkView firework2;

  @NonNull
  public final FireworkView firework3;

  @NonNull
  public final FireworkView firework4;

  @NonNull
  public final FireworkView firework5;

  @NonNull
  public final FireworkView firework6;

  @NonNull
  public final FireworkView firework7;

  private FragmentRetireShoesCelebrationBinding(@NonNull ScrollView rootView,
      @NonNull SecondaryButton btnAddShoes, @NonNull PrimaryButton btnShoeProfile,
      @NonNull FireworkView firework1, @NonNull FireworkView firework2,
      @NonNull FireworkView firework3, @NonNull FireworkView firework4,
      @NonNull FireworkView firework5, @NonNull FireworkView firework6,
      @NonNull FireworkView firework7, @NonNull AppCompatImageView illus,
      @NonNull BaseTextView subtitle, @NonNull BaseTextView title) {
    this.rootView = rootView;
    this.btnAddShoes = btnAddShoes;
    this.btnShoeProfile = btnShoeProfile;
    this.firework1 = firework1;
    this.firework2 = firework2;
    this.firework3 = firework3;
    this.firework4 = firework4;
    this.firework5 = firework5;
    this.firework6 = firework6;
    this.firework7 = firework7;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent false, the caller adds the returned root itself; with true, parent must be
   * non-null.
   */
  @NonNull
  public static FragmentRetireShoesCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_retire_shoes_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetireShoesCelebrationBinding bind(@NonNull View rootView) {
    int id;
    // If firework4 were absent, id would hold R.id.firework4 at the break, the message would name
    // it, and firework5 onward would not be checked.
    missingId: {
      id = R.id.btnAddShoes;
      SecondaryButton btnAddShoes = ViewBindings.findChildViewById(rootView, id);
      if (btnAddShoes == null) {
        break missingId;
      }

      id = R.id.btnShoeProfile;
      PrimaryButton btnShoeProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnShoeProfile == null) {
        break missingId;
      }

      id = R.id.firework1;
      FireworkView firework1 = ViewBindings.findChildViewById(rootView, id);
      if (firework1 == null) {
        break missingId;
      }

      id = R.id.firework2;
      FireworkView firework2 = ViewBindings.findChildViewById(rootView, id);
      if (firework2 == null) {
        break missingId;
      }

      id = R.id.firework3;
      FireworkView firework3 = ViewBindings.findChildViewById(rootView, id);
      if (firework3 == null) {
        break missingId;
      }

      id = R.id.firework4;
      FireworkView firework4 = ViewBindings.findChildViewById(rootView, id);
      if (firework4 == null) {
        break missingId;
      }

      id = R.id.firework5;
      FireworkView firework5 = ViewBindings.findChildViewById(rootView, id);
      if (firework5 == null) {
        break missingId;
      }

      id = R.id.firework6;
      FireworkView firework6 = ViewBindings.findChildViewById(rootView, id);
      if (firework6 == null) {
        break missingId;
      }

      id = R.id.firework7;
      FireworkView firework7 = ViewBindings.findChildViewById(rootView, id);
      if (firework7 == null) {
        break missingId;
      }

      id = R.id.illus;
      // illus, subtitle and title are checked here and passed to the constructor, but no fields
      // keep them.
      AppCompatImageView illus = ViewBindings.findChildViewById(rootView, id);
      if (illus == null) {
        break missingId;
      }

      id = R.id.subtitle;
      BaseTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      BaseTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ScrollView, or this throws
      // ClassCastException.
      return new FragmentRetireShoesCelebrationBinding((ScrollView) rootView, btnAddShoes,
          btnShoeProfile, firework1, firework2, firework3, firework4, firework5, firework6,
          firework7, illus, subtitle, title);
    }
    // Builds the exception text from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
