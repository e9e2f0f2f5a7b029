package com.ixmevel.callevel.core.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.core.extensions.View_EdgeToEdgeInsetsKt;
import com.ixmevel.callevel.logging.log.LogUtil;

/**
 * The The ActionBarConfigurationHelper is a convenience utility that loosely follows the prescription
 * for configuring apps that display an action bar at the top of each screen.
 */
public class ActionBarConfigurationHelper {
    private static final String TAG = "ActionBarConfigurationHelper";

    /**
     * An included toolbar_layout gives the include's id "toolbar" to its AppBarLayout root, so the
     * Toolbar of that id is then the root's child.
     */
    private static Toolbar findToolbar(final Activity activity) {
        final int id = activity.getResources().getIdentifier("toolbar", "id", activity.getPackageName());
        final View view = activity.findViewById(id);
        return view == null || view instanceof Toolbar ? (Toolbar) view : ViewBindings.findChildViewById(view, id);
    }

    /**
     * Configures an action bar with basic, common settings, including a "back button" on the left.
     *
     * @param activity          The activity containing the desired toolbar.
     * @param setActivityTitle  true if the activity's label should be set as the action bar title; otherwise, false.
     */
    public static void configureActionBar(final AppCompatActivity activity, final boolean setActivityTitle) {
        //Assumes in your activity's layout resource, there is a toolbar with the ID "toolbar"
        Toolbar toolBar = findToolbar(activity);
        // The toolbar is looked up by resource name at runtime. If the layout has no view with the
        // id "toolbar", nothing here is configured.
        if (toolBar != null) {

            activity.setSupportActionBar(toolBar);

            // This is only valid after setSupportActionBar. Calling it earlier would not return
            // the toolbar-backed bar set above.
            final ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true); // enable the "back" arrow

            // Set the activity's title/label in the toolbar, if the activity declares one
            if (setActivityTitle) {
                final PackageManager pm = activity.getPackageManager();
                try {
                    final int labelRes = pm.getActivityInfo(activity.getComponentName(), 0).labelRes;
                    // labelRes is 0 when the manifest gives the activity no label resource. The
                    // bar then keeps its current title.
                    if (labelRes != 0) {
                        actionBar.setTitle(labelRes);
                    }
                }
                catch (final PackageManager.NameNotFoundException nex) {
                    //No info found
                    LogUtil.w(TAG, "No activity info found for activity=" + activity.getClass() + ". e=" + nex);
                }
            }
        }
    }

    /**
     * The toolbar gets the top inset as its top margin and rootLayout gets the bottom inset as its
     * bottom margin. With no toolbar, insets are handled by applyInsetsForEdgeToEdge on rootLayout
     * instead.
     */
    public static void configureInsets(final Activity activity, final View rootLayout) {
        //Assumes in your activity's layout resource, there is a toolbar with the ID "toolbar"
        Toolbar toolBar = findToolbar(activity);
        if (toolBar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolBar, (view, insets) -> {
                    // Gesture insets are merged with system bars, so each edge takes the larger of
                    // the two.
                    Insets systemBars = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.systemGestures()
                    );

                    // Both casts require the parent layouts to use MarginLayoutParams, or the
                    // listener throws ClassCastException.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    mlp.topMargin = systemBars.top;
                    view.setLayoutParams(mlp);

                    ViewGroup.MarginLayoutParams botMlp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
                    botMlp.bottomMargin = systemBars.bottom;
                    rootLayout.setLayoutParams(botMlp);

                    // Consumed insets are not passed on to the toolbar's children.
                    return WindowInsetsCompat.CONSUMED;
            });
        } else {
            View_EdgeToEdgeInsetsKt.applyInsetsForEdgeToEdge(rootLayout);
        }
    }

}
