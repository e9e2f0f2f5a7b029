/*
 * Binds the group challenge chat fragment's list, refresh layout, message field and post button,
 * and routes their events to fragment methods. The message field drives three callbacks (click,
 * focus change and text change), and the post button drives one click callback. Each view that
 * received a listener, and the text watcher itself, is kept in a field so unbind can detach
 * exactly what was attached before dropping the references. unbind throws if it is called twice.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;

public class RKGroupChallengeChatFragment_ViewBinding implements Unbinder {
  private RKGroupChallengeChatFragment target;

  private View view7f0b065d;

  private View view7f0b0551;

  private TextWatcher view7f0b0551TextWatcher;

  public RKGroupChallengeChatFragment_ViewBinding(final RKGroupChallengeChatFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.ixmevel.callevel.R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and its three listeners. The description string lists all
    // of them for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.message, "field 'message', method 'onMessageFieldClicked', method 'onMessageFocus', and method 'onTextChanged'");
    target.message = Utils.castView(view, R.id.message, "field 'message'", EditText.class);
    view7f0b0551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageFieldClicked();
      }
    });
    // Gaining and losing focus both call onMessageFocus, and the focus flag is not passed on.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onMessageFocus();
      }
    });
    // Only onTextChanged forwards the current text, and the before and after hooks stay empty. The
    // watcher is kept in a field because removeTextChangedListener needs this same instance.
    view7f0b0551TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0b0551TextWatcher);
    // The local variable is reused for the post button once the message field's listeners are in
    // place.
    view = Utils.findRequiredView(source, com.ixmevel.callevel.R.id.post_button, "field 'postButton' and method 'postMessageClicked'");
    target.postButton = Utils.castView(view, com.ixmevel.callevel.R.id.post_button, "field 'postButton'", ImageButton.class);
    view7f0b065d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.postMessageClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RKGroupChallengeChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.message = null;
    target.postButton = null;

    // The click, focus and text listeners are all detached from the message field before its
    // reference is cleared, matching what the constructor added.
    view7f0b0551.setOnClickListener(null);
    view7f0b0551.setOnFocusChangeListener(null);
    ((TextView) view7f0b0551).removeTextChangedListener(view7f0b0551TextWatcher);
    view7f0b0551TextWatcher = null;
    view7f0b0551 = null;
    view7f0b065d.setOnClickListener(null);
    view7f0b065d = null;
  }
}
