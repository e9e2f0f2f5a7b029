/*
 * Gives typed access to the activity_celebration layout: a FrameLayout root with a medal image and
 * card, a medal container and description, a personal-record text, seven firework views, and close
 * and share buttons. Both inflate overloads feed bind, which resolves each child by ID, stops at
 * the first one missing and throws NullPointerException with its resource name. The root itself is
 * exposed twice, as the value of getRoot and as celebrationRoot. The private constructor runs only
 * once every required child is found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.TertiaryButton;
import com.ixmevel.callevel.ui.fireworks.FireworkView;

/**
 * A view binding for the {@code R.layout.activity_celebration} layout
 */
public final class ActivityCelebrationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView celebrationMedal;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root here instead of
   * searching for a child.
   */
  @NonNull
  public final FrameLayout celebrationRoot;

  @NonNull
  public final TertiaryButton closeButton;

  /**
   * The seven firework views are separate required fields; bind fails if any one of firework1
   * through firework7 is absent.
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

  /**
   * Typed as a plain View, so any widget class under medal_card satisfies bind.
   */
  @NonNull
  public final View medalCard;

  @NonNull
  public final RelativeLayout medalContainer;

  @NonNull
  public final BaseTextView medalDescription;

  @NonNull
  public final BaseTextView newPersonalRecord;

  @NonNull
  public final PrimaryButton shareButton;

  private ActivityCelebrationBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView celebrationMedal, @NonNull FrameLayout celebrationRoot,
      @NonNull TertiaryButton closeButton, @NonNull FireworkView firework1,
      @NonNull FireworkView firework2, @NonNull FireworkView firework3,
      @NonNull FireworkView firework4, @NonNull FireworkView firework5,
      @NonNull FireworkView firework6, @NonNull FireworkView firework7, @NonNull View medalCard,
      @NonNull RelativeLayout medalContainer, @NonNull BaseTextView medalDescription,
      @NonNull BaseTextView newPersonalRecord, @NonNull PrimaryButton shareButton) {
    this.rootView = rootView;
    this.celebrationMedal = celebrationMedal;
    this.celebrationRoot = celebrationRoot;
    this.closeButton = closeButton;
    this.firework1 = firework1;
    this.firework2 = firework2;
    this.firework3 = firework3;
    this.firework4 = firework4;
    this.firework5 = firework5;
    this.firework6 = firework6;
    this.firework7 = firework7;
    this.medalCard = medalCard;
    this.medalContainer = medalContainer;
    this.medalDescription = medalDescription;
    this.newPersonalRecord = newPersonalRecord;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCelebrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCelebrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return this FrameLayout rather than parent, while
    // parent still supplies layout params; attaching then happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_celebration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCelebrationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID kept for the error message.
    int id;
    missingId: {
      id = R.id.celebration_medal;
      AppCompatImageView celebrationMedal = ViewBindings.findChildViewById(rootView, id);
      if (celebrationMedal == null) {
        break missingId;
      }

      // This cast is the first point where the root's type matters. When celebration_medal is
      // missing, the error is the missing-view NullPointerException; when it is present and the
      // root is not a FrameLayout, ClassCastException is thrown here before the remaining thirteen
      // lookups.
      FrameLayout celebrationRoot = (FrameLayout) rootView;

      id = R.id.close_button;
      TertiaryButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Fireworks are checked in numeric order, so with firework3 and firework6 both missing the
      // break happens at firework3 and only its name reaches the message.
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

      id = R.id.medal_card;
      View medalCard = ViewBindings.findChildViewById(rootView, id);
      if (medalCard == null) {
        break missingId;
      }

      id = R.id.medal_container;
      RelativeLayout medalContainer = ViewBindings.findChildViewById(rootView, id);
      if (medalContainer == null) {
        break missingId;
      }

      id = R.id.medal_description;
      BaseTextView medalDescription = ViewBindings.findChildViewById(rootView, id);
      if (medalDescription == null) {
        break missingId;
      }

      id = R.id.new_personal_record;
      BaseTextView newPersonalRecord = ViewBindings.findChildViewById(rootView, id);
      if (newPersonalRecord == null) {
        break missingId;
      }

      id = R.id.share_button;
      PrimaryButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // This cast repeats the one made for celebrationRoot and cannot fail once execution reaches
      // here.
      return new ActivityCelebrationBinding((FrameLayout) rootView, celebrationMedal,
          celebrationRoot, closeButton, firework1, firework2, firework3, firework4, firework5,
          firework6, firework7, medalCard, medalContainer, medalDescription, newPersonalRecord,
          shareButton);
    }
    // getResourceName turns the numeric ID left in id into a readable resource name, so the
    // message names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
