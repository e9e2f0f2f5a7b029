/*
 * Binds the notes_cell layout: a ConstraintLayout holding a constraint barrier, an editable notes
 * field, title and text views, an icon, an image with a count label and a progress bar. inflate
 * builds the view tree and passes it to bind. bind resolves the eight children in a fixed order
 * and constructs the holder only when all of them are present. The holder only keeps references,
 * and the code shown here does not fill, show or hide any of these views. A missing child raises a
 * NullPointerException that names the first id that failed.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;

public final class NotesCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier is a helper that positions other views from the edges of the views
   * it references. It is bound like any other child even though it draws nothing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final BaseEditText editNotesText;

  @NonNull
  public final BaseTextView imageCount;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView notesIcon;

  @NonNull
  public final BaseTextView notesText;

  @NonNull
  public final BaseTextView notesTitle;

  @NonNull
  public final ProgressBar progressBar;

  private NotesCellBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull BaseEditText editNotesText, @NonNull BaseTextView imageCount,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView notesIcon,
      @NonNull BaseTextView notesText, @NonNull BaseTextView notesTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.editNotesText = editNotesText;
    this.imageCount = imageCount;
    this.imageView = imageView;
    this.notesIcon = notesIcon;
    this.notesText = notesText;
    this.notesTitle = notesTitle;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater has no container type from which to generate layout params.
    // The root's layout attributes are therefore not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the root's layout params be built for that
    // parent's type without adding the view. This matters when the container adds the view itself.
    View root = inflater.inflate(R.layout.notes_cell, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in the order listed, so when several views are missing the exception names
      // the earliest one. For example, with both imageCount and progressBar absent, it reports
      // imageCount.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.editNotesText;
      BaseEditText editNotesText = ViewBindings.findChildViewById(rootView, id);
      if (editNotesText == null) {
        break missingId;
      }

      id = R.id.imageCount;
      BaseTextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.notesIcon;
      AppCompatImageView notesIcon = ViewBindings.findChildViewById(rootView, id);
      if (notesIcon == null) {
        break missingId;
      }

      id = R.id.notesText;
      BaseTextView notesText = ViewBindings.findChildViewById(rootView, id);
      if (notesText == null) {
        break missingId;
      }

      id = R.id.notesTitle;
      BaseTextView notesTitle = ViewBindings.findChildViewById(rootView, id);
      if (notesTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root. All fields are final and set only here, so
      // a binding never holds a partial set of views.
      return new NotesCellBinding((ConstraintLayout) rootView, barrier, editNotesText, imageCount,
          imageView, notesIcon, notesText, notesTitle, progressBar);
    }
    // getResourceName turns the failing numeric id into a readable name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
