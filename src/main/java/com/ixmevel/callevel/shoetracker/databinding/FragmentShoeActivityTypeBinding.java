/*
 * Binds the fragment_shoe_activity_type layout, whose root is a ScrollView, to typed final fields.
 * inflate builds the view tree and passes its root to bind. bind looks up each of the six required
 * children by ID and calls the private constructor only when every lookup succeeds. Callers then
 * reach the views through the public fields and getRoot.
 */
package com.ixmevel.callevel.shoetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.shoetracker.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell;
import com.ixmevel.callevel.ui.PrimaryButton;

public final class FragmentShoeActivityTypeBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it as a ScrollView.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public view field is non-null once an instance exists, because bind throws before
     * construction if any lookup returns null.
     */
    @NonNull
    public final PrimaryButton btnContinue;

    @NonNull
    public final MultipleSelectionCheckboxCell cellRunning;

    @NonNull
    public final MultipleSelectionCheckboxCell cellWalking;

    @NonNull
    public final AppCompatImageView imvShoePhotoPlaceholder;

    @NonNull
    public final BaseTextView txtShoeSubTitle;

    @NonNull
    public final BaseTextView txtShoeTitle;

    /**
     * Private, so instances come only from bind, after all views have been checked.
     */
    private FragmentShoeActivityTypeBinding(@NonNull final ScrollView rootView,
                                            @NonNull final PrimaryButton btnContinue,
                                            @NonNull final MultipleSelectionCheckboxCell cellRunning,
                                            @NonNull final MultipleSelectionCheckboxCell cellWalking,
                                            @NonNull final AppCompatImageView imvShoePhotoPlaceholder,
                                            @NonNull final BaseTextView txtShoeSubTitle,
                                            @NonNull final BaseTextView txtShoeTitle) {
        this.rootView = rootView;
        this.btnContinue = btnContinue;
        this.cellRunning = cellRunning;
        this.cellWalking = cellWalking;
        this.imvShoePhotoPlaceholder = imvShoePhotoPlaceholder;
        this.txtShoeSubTitle = txtShoeSubTitle;
        this.txtShoeTitle = txtShoeTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentShoeActivityTypeBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passing false makes inflate return the layout's own root rather than parent, which is
        // what bind expects. parent still supplies the layout params for that root.
        View root = inflater.inflate(R.layout.fragment_shoe_activity_type, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShoeActivityTypeBinding bind(@NonNull final View rootView) {
        // Holds the ID of the view being looked up, so after a break it names the first missing
        // view.
        int id;
        // Any break leaves this labeled block, skips the return, and falls through to the error
        // path below.
        missingId:
        {
            // Lookups run in field order. For example, if btnContinue exists but cellRunning does
            // not, the break happens with id equal to R.id.cellRunning, and later views are never
            // checked.
            id = R.id.btnContinue;
            PrimaryButton btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.cellRunning;
            MultipleSelectionCheckboxCell cellRunning = ViewBindings.findChildViewById(rootView, id);
            if (cellRunning == null) {
                break missingId;
            }

            id = R.id.cellWalking;
            MultipleSelectionCheckboxCell cellWalking = ViewBindings.findChildViewById(rootView, id);
            if (cellWalking == null) {
                break missingId;
            }

            id = R.id.imvShoePhotoPlaceholder;
            AppCompatImageView imvShoePhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (imvShoePhotoPlaceholder == null) {
                break missingId;
            }

            id = R.id.txtShoeSubTitle;
            BaseTextView txtShoeSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtShoeSubTitle == null) {
                break missingId;
            }

            id = R.id.txtShoeTitle;
            BaseTextView txtShoeTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtShoeTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a ScrollView.
            return new FragmentShoeActivityTypeBinding((ScrollView) rootView, btnContinue, cellRunning, cellWalking, imvShoePhotoPlaceholder, txtShoeSubTitle,
                    txtShoeTitle);
        }
        // Converts the int ID into its full resource name, so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
