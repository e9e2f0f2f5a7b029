/*
 * Connects ShareActivity's fields and button handlers to views found by id in a source view. The
 * save button is bound both as a field and as a click target, while the share button only gets a
 * click handler. Both clicks go through debounced listeners that call the activity's handler
 * methods. The two button views are kept in fields so that unbind can remove their listeners after
 * it clears the activity's fields.
 */
package com.ixmevel.callevel.trips.shareversionone;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ixmevel.callevel.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
    private ShareActivity target;

    private View saveButtonView;
    private View shareButtonView;

    public ShareActivity_ViewBinding(final ShareActivity target, View source) {
        this.target = target;

        target.loadingView = Utils.findRequiredView(source, R.id.bitmap_container, "field 'loadingView'");
        target.centerLayout = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'centerLayout'", FrameLayout.class);
        View view;
        // A single lookup supplies both the saveButton field and the view that receives the click
        // handler.
        view = Utils.findRequiredView(source, R.id.save_to_camera_roll, "field 'saveButton' and method 'handleSaveToCameraRollButtonPressed'");
        target.saveButton = Utils.castView(view, R.id.save_to_camera_roll, "field 'saveButton'", Button.class);
        saveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleSaveToCameraRollButtonPressed();
            }
        });
        // The share button gets only a click handler, with no field on the activity.
        view = Utils.findRequiredView(source, R.id.share_button, "method 'handleShareButtonPressed'");
        shareButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handleShareButtonPressed();
            }
        });
    }

    @Override
    public void unbind() {
        ShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingView = null;
        target.centerLayout = null;
        target.saveButton = null;

        // The listeners are removed so that these views no longer call into the activity once the
        // bindings are cleared.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
