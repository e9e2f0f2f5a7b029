/*
 * Fills the fragment's two view fields from its inflated layout and clears them again. bind looks
 * up each id with findRequiredView, which fails with the quoted field description when the id is
 * missing, then casts the view to the field's type. unbind nulls both fields, so the fragment
 * keeps no view references once its view is gone.
 */
package com.ixmevel.callevel.friends.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevel.callevel.R;

/**
 * Configures custom views:
 *      loadingView
 *      friendsRecyclerView
 */

public class FindAddFriendsFragment$$ViewBinder<T extends FindAddFriendsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = (View)finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (RelativeLayout) finder.castView(view, R.id.loading_view, "field 'loadingView'");

        view = (View)finder.findRequiredView(source, R.id.friends_recycler_view, "field 'friendsRecyclerView'");
        target.friendsRecyclerView = (RecyclerView) finder.castView(view, R.id.friends_recycler_view, "field 'friendsRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.loadingView = null;
        target.friendsRecyclerView = null;
    }
}
