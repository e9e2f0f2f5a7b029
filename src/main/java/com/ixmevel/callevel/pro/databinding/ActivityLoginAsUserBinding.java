/*
 * Binds the login-as-user screen from R.layout.activity_login_as_user. Its views are an email
 * AutoCompleteTextView, a BaseEditText password, form containers (a ScrollView and a
 * LinearLayout), a sign-in PrimaryButton, a warning text and the included toolbar. bind resolves
 * seven children in a fixed order, binds the toolbar include through ToolbarLayoutBinding before
 * warningText is searched, and throws on the first missing id. The root and emailLoginForm are
 * both LinearLayouts, but only the root is returned by getRoot.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseEditText;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


/**
 * Instances exist only through bind, which supplies every constructor argument non-null.
 */
public final class ActivityLoginAsUserBinding implements ViewBinding {

    @NonNull
    public final AutoCompleteTextView email;

    /**
     * A LinearLayout found by id below the root, distinct from the root LinearLayout that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout emailLoginForm;

    @NonNull
    public final PrimaryButton emailSignInButton;

    /**
     * The ScrollView found under login_form; bind only checks that it exists and has this type.
     */
    @NonNull
    public final ScrollView loginForm;

    @NonNull
    public final BaseEditText password;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    @NonNull
    public final BaseTextView warningText;

    private ActivityLoginAsUserBinding(@NonNull LinearLayout rootView,
                                       @NonNull AutoCompleteTextView email, @NonNull LinearLayout emailLoginForm,
                                       @NonNull PrimaryButton emailSignInButton, @NonNull ScrollView loginForm, @NonNull
                                               BaseEditText password,
                                       @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull BaseTextView warningText) {
        this.rootView = rootView;
        this.email = email;
        this.emailLoginForm = emailLoginForm;
        this.emailSignInButton = emailSignInButton;
        this.loginForm = loginForm;
        this.password = password;
        this.toolbarLayout = toolbarLayout;
        this.warningText = warningText;
    }

    @NonNull
    public static ActivityLoginAsUserBinding bind(@NonNull View rootView) {
        int id = R.id.email;
        AutoCompleteTextView email = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
        if (email != null) {
            id = R.id.email_login_form;
            LinearLayout emailLoginForm = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (emailLoginForm != null) {
                id = R.id.email_sign_in_button;
                PrimaryButton emailSignInButton = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
                if (emailSignInButton != null) {
                    id = R.id.login_form;
                    ScrollView loginForm = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (loginForm != null) {
                        id = R.id.password;
                        BaseEditText password = (BaseEditText) ViewBindings.findChildViewById(rootView, id);
                        if (password != null) {
                            id = R.id.toolbar_layout;
                            View toolbar_layout = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar_layout != null) {
                                // Binding the toolbar include here, between password and
                                // warningText, means an error from inside the toolbar layout is
                                // raised before warningText is looked up.
                                ToolbarLayoutBinding toolbarLayoutBinding = ToolbarLayoutBinding.bind(toolbar_layout);
                                id = R.id.warningText;
                                BaseTextView warningText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                                if (warningText != null) {
                                    // The root cast needs a LinearLayout; other root types throw
                                    // ClassCastException.
                                    return new ActivityLoginAsUserBinding((LinearLayout) rootView,
                                            email,
                                            emailLoginForm,
                                            emailSignInButton,
                                            loginForm,
                                            password,
                                            toolbarLayoutBinding,
                                            warningText);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityLoginAsUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginAsUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached at inflation so that bind sees the layout root. With attachToParent true
        // the parent must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_login_as_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root, not emailLoginForm.
        return this.rootView;
    }
}
