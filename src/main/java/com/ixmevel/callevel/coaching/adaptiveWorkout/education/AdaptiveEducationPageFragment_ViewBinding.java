/*
 * Looks up a background image and two text views in the source hierarchy and stores them in an
 * AdaptiveEducationPageFragment; unbind clears them and throws if called a second time.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdaptiveEducationPageFragment_ViewBinding implements Unbinder {
    private AdaptiveEducationPageFragment target;

    public AdaptiveEducationPageFragment_ViewBinding(AdaptiveEducationPageFragment target, View source) {
        this.target = target;

        // Every lookup is required, so a layout lacking any of these ids or holding a view of
        // another class throws here, naming the quoted field.
        target.backgroundImage = Utils.findRequiredViewAsType(source, 2131428125, "field 'backgroundImage'", ImageView.class);
        target.educationInfoHeader = Utils.findRequiredViewAsType(source, 2131428126, "field 'educationInfoHeader'", TextView.class);
        target.valuePropDetailsView = Utils.findRequiredViewAsType(source, 2131428128, "field 'valuePropDetailsView'", TextView.class);
    }

    @Override
    public void unbind() {
        AdaptiveEducationPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundImage = null;
        target.educationInfoHeader = null;
        target.valuePropDetailsView = null;
    }
}
