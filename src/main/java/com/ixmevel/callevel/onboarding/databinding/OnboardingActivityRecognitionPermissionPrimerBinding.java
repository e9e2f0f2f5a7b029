/*
 * Wraps the activity-recognition permission primer screen in typed view references. inflate builds
 * the tree from R.layout.onboarding_activity_recognition_permission_primer, and bind requires the
 * explanation text, continue button, title and image below the root. Unlike the other bindings
 * here, the root LinearLayout is kept only as the private rootView. It is not also exposed as a
 * public field.
 */
package com.ixmevel.callevel.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.ui.PrimaryButton;


public final class OnboardingActivityRecognitionPermissionPrimerBinding implements ViewBinding {
    public final BaseTextView activityRecognitionPrimerExplanation;
    public final PrimaryButton continueCta;
    public final BaseTextView permissionTitle;
    public final AppCompatImageView physicalActivityImageView;
    /**
     * Set only through the cast in bind and exposed only through getRoot.
     */
    private final LinearLayout rootView;

    private OnboardingActivityRecognitionPermissionPrimerBinding(LinearLayout rootView, BaseTextView activityRecognitionPrimerExplanation, PrimaryButton continueCta, BaseTextView permissionTitle, AppCompatImageView physicalActivityImageView) {
        this.rootView = rootView;
        this.activityRecognitionPrimerExplanation = activityRecognitionPrimerExplanation;
        this.continueCta = continueCta;
        this.permissionTitle = permissionTitle;
        this.physicalActivityImageView = physicalActivityImageView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static OnboardingActivityRecognitionPermissionPrimerBinding inflate(LayoutInflater inflater) {
        // The result is detached and has no container layout params until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    public static OnboardingActivityRecognitionPermissionPrimerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the layout root is returned. It is attached by hand only when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.onboarding_activity_recognition_permission_primer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OnboardingActivityRecognitionPermissionPrimerBinding bind(View rootView) {
        // id is reassigned before each of the four lookups. After a failure it names the first
        // missing view.
        int id = R.id.activity_recognition_primer_explanation;
        BaseTextView activityRecognitionPrimerExplanation = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
        if (activityRecognitionPrimerExplanation != null) {
            id = R.id.continue_cta;
            PrimaryButton continueCta = (PrimaryButton) ViewBindings.findChildViewById(rootView, id);
            if (continueCta != null) {
                id = R.id.permission_title;
                BaseTextView permissionTitle = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
                if (permissionTitle != null) {
                    id = R.id.physical_activity_image_view;
                    AppCompatImageView physicalActivityImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                    if (physicalActivityImageView != null) {
                        // The root cast happens only after all four lookups succeed. So a missing
                        // child is reported as NullPointerException before a wrong root type could
                        // raise ClassCastException.
                        return new OnboardingActivityRecognitionPermissionPrimerBinding((LinearLayout) rootView, activityRecognitionPrimerExplanation, continueCta, permissionTitle, physicalActivityImageView);
                    }
                }
            }
        }
        // For example, with the explanation and continue button present but permission_title
        // absent, id equals R.id.permission_title and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
