/*
 * Connects views from the find-friends layout to fields of a FindFriendsActivity and forwards
 * search-box and invite-button events to its methods; unbind reverses all of it. The constructor
 * looks up each required view by id, casts it, and attaches listeners. It keeps the search view,
 * its text watcher and the invite button so that unbind can detach exactly those listeners. Unbind
 * works once, because the target is cleared first and a second call throws.
 */
package com.ixmevel.callevel.friends.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FindFriendsActivity_ViewBinding implements Unbinder {
  private FindFriendsActivity target;

  private View searchViewRef;
  private TextWatcher searchViewTextWatcher;
  private View inviteButtonRef;

  public FindFriendsActivity_ViewBinding(final FindFriendsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error that ButterKnife raises when the id is
    // missing or has the wrong type.
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.find_friends_error_text_view, "field 'errorTextView'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.find_friends_progress_bar, "field 'loadingView'");
    target.friendsRecyclerView = Utils.findRequiredViewAsType(source, R.id.find_friends_recycler_view, "field 'friendsRecyclerView'", RecyclerView.class);
    target.currentUserInfo = Utils.findRequiredView(source, R.id.find_friends_current_user_details_container, "field 'currentUserInfo'");
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.find_friends_user_photo_page_profile_name_text_view, "field 'userNameView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.find_friends_email_text_view, "field 'emailView'", TextView.class);
    // One lookup serves the field and all three search listeners, so the description lists each of
    // them for the error message.
    view = Utils.findRequiredView(source, R.id.find_friends_search_edit_text, "field 'searchView', method 'onEditorAction', method 'onSearchViewFocusChange', and method 'onSearchViewTextChanged'");
    target.searchView = Utils.castView(view, R.id.find_friends_search_edit_text, "field 'searchView'", EditText.class);
    searchViewRef = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Only the action id is forwarded, and the returned boolean tells the editor whether the
        // action was handled.
        return target.onEditorAction(p1);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onSearchViewFocusChange(p1);
      }
    });
    // Only onTextChanged forwards, passing the full current text; the before and after callbacks
    // are left empty.
    searchViewTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onSearchViewTextChanged(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchViewTextWatcher);
    // The invite button is bound to both a field and a click handler, so its description names
    // both.
    view = Utils.findRequiredView(source, R.id.find_friends_invite_not_in_app_btn, "field 'inviteButton' and method 'onInviteClicked'");
    target.inviteButton = Utils.castView(view, R.id.find_friends_invite_not_in_app_btn, "field 'inviteButton'", Button.class);
    inviteButtonRef = view;
    // The debouncing listener filters rapid repeat clicks before doClick calls the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindFriendsActivity target = this.target;
    // Guards against a second unbind, since the target reference is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so a repeated call fails at the check above instead
    // of acting on a stale binding.
    this.target = null;

    target.errorTextView = null;
    target.loadingView = null;
    target.friendsRecyclerView = null;
    target.currentUserInfo = null;
    target.userNameView = null;
    target.emailView = null;
    target.searchView = null;
    target.inviteButton = null;

    ((TextView) searchViewRef).setOnEditorActionListener(null);
    searchViewRef.setOnFocusChangeListener(null);
    ((TextView) searchViewRef).removeTextChangedListener(searchViewTextWatcher);
    searchViewTextWatcher = null;
    searchViewRef = null;
    inviteButtonRef.setOnClickListener(null);
    inviteButtonRef = null;
  }
}
