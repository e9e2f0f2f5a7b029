/*
 * Binds the feed_collection_cell layout, a ConstraintLayout root holding a description text view,
 * a tagline text view, a RecyclerView and a header wrapped as FeedEcomCellHeaderBinding. inflate
 * goes through bind, and bind looks up the four children in order and then binds the header view
 * with its own binding. Any missing child ends construction with a NullPointerException that names
 * it, so every public field of a returned binding is set.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;

public final class FeedCollectionCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BaseTextView collectionDescription;

  @NonNull
  public final RecyclerView collectionRecyclerview;

  @NonNull
  public final BaseTextView collectionTagline;

  /**
   * This is a nested binding rather than a view. Its getRoot is the view found under ecom_header,
   * so that view must be a ConstraintLayout for the header's own cast to succeed.
   */
  @NonNull
  public final FeedEcomCellHeaderBinding ecomHeader;

  private FeedCollectionCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTextView collectionDescription,
      @NonNull RecyclerView collectionRecyclerview, @NonNull BaseTextView collectionTagline,
      @NonNull FeedEcomCellHeaderBinding ecomHeader) {
    this.rootView = rootView;
    this.collectionDescription = collectionDescription;
    this.collectionRecyclerview = collectionRecyclerview;
    this.collectionTagline = collectionTagline;
    this.ecomHeader = ecomHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedCollectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedCollectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false, so the inflater only reads layout params from parent. Attaching
    // is left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_collection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedCollectionCellBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.collection_description;
      BaseTextView collectionDescription = ViewBindings.findChildViewById(rootView, id);
      if (collectionDescription == null) {
        break missingId;
      }

      id = R.id.collection_recyclerview;
      RecyclerView collectionRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (collectionRecyclerview == null) {
        break missingId;
      }

      id = R.id.collection_tagline;
      BaseTextView collectionTagline = ViewBindings.findChildViewById(rootView, id);
      if (collectionTagline == null) {
        break missingId;
      }

      // The header is looked up last here, so a missing header is reported only after the
      // description, recycler and tagline were all found.
      id = R.id.ecom_header;
      View ecomHeader = ViewBindings.findChildViewById(rootView, id);
      if (ecomHeader == null) {
        break missingId;
      }
      // The nested bind can throw its own NullPointerException for a view missing inside the
      // header, and that exception passes straight out of this method. In that case the message
      // names the inner id, not ecom_header.
      FeedEcomCellHeaderBinding binding_ecomHeader = FeedEcomCellHeaderBinding.bind(ecomHeader);

      return new FeedCollectionCellBinding((ConstraintLayout) rootView, collectionDescription,
          collectionRecyclerview, collectionTagline, binding_ecomHeader);
    }
    // id still holds the last id that was tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
