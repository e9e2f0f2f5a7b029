/*
 * Binds a chat screen made of a message input, a post button wrapped in its own SendButtonBinding,
 * a RecyclerView and a SwipeRefreshLayout, under a LinearLayout root. Callers inflate it with or
 * without a parent. bind then looks up the four children by id in order and stops at the first
 * missing one with a NullPointerException naming its id.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;

public final class ChatFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BaseEditText message;

    @NonNull
    public final SendButtonBinding postButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private ChatFragmentBinding(@NonNull LinearLayout rootView, @NonNull BaseEditText message,
            @NonNull SendButtonBinding postButton, @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.message = message;
        this.postButton = postButton;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A shortcut that passes no parent and false, so the root is neither given parent layout
        // parameters nor attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching the root; the addView below attaches it only
        // when asked, before bind runs.
        View root = inflater.inflate(R.layout.chat_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatFragmentBinding bind(@NonNull View rootView) {
        // id records the lookup in progress so that, after a break, the exception can name the
        // view that was not found.
        int id;
        missingId: {
            id = R.id.message;
            BaseEditText message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.postButton;
            // The post button is fetched as a plain View and null-checked before a nested binding
            // is built from it.
            View postButton = ViewBindings.findChildViewById(rootView, id);
            if (postButton == null) {
                break missingId;
            }
            // The button's inner views are resolved by SendButtonBinding.bind; this field holds
            // that binding, not the raw view.
            SendButtonBinding binding_postButton = SendButtonBinding.bind(postButton);

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // Casting the root to LinearLayout assumes that is the layout's top element; the
            // nested button binding takes the place of the raw view it was made from.
            return new ChatFragmentBinding((LinearLayout) rootView, message, binding_postButton,
                    recyclerView, swipeRefreshLayout);
        }
        // The remembered integer id is turned into its resource name, so the message identifies
        // the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
