/*
 * Looks up the list, spinner and message views of the user search screen by ID and stores them in
 * the activity's fields. Binding fails with an error naming the field if any of the three IDs is
 * missing from the layout. Unbind clears the same three fields so the activity stops holding the
 * views.
 */
package com.ixmevel.callevel.friends.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevel.callevel.R;

public class SearchRkFriendsActivity$$ViewBinder<T extends SearchRkFriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.search_loading_animation, "field 'loadingAnimation'");
    target.loadingAnimation = finder.castView(view, R.id.search_loading_animation, "field 'loadingAnimation'");
    view = finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
    target.errorMessage = finder.castView(view, R.id.error_message, "field 'errorMessage'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadingAnimation = null;
    target.errorMessage = null;
  }
}
