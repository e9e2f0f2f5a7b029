package com.ixmevel.callevel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixmevel.callevel.core.extensions.ExtensionsKt;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.RKTypefaceProvider;

/**
 * This class standardizes custom dialogs to have a custom title layout, a message in the regular font,
 * and a button bar styled by the dialog theme
 */
public class RKAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * A value of 0 means no icon or title resource, and -1 means no custom view or button. Each
     * icon or title setter clears the other form, so at most one of each is held.
     */
    private int iconResId = 0;
    private Drawable iconDrawable = null;

    private int titleResId = 0;
    private CharSequence titleString = null;

    private int customViewId = -1;
    private int customPositiveButtonId = -1;

    /**
     * In pixels. On the regular path, 0 means no inset.
     */
    private int customWindowMargin = 0;

    /**
     * Creates an instance of a CalleVel alert dialog builder with the default theme
     *
     * @param context Context in which this builder's dialogs should be created
     */
    public RKAlertDialogBuilder(final Context context) {
        this(context, R.style.AlertDialogButtonBar);
    }

    /**
     * Creates an instance of a CalleVel alert dialog builder with a custom theme
     *
     * @param context Context in which this builder's dialogs should be created
     * @param themeResId Style of the dialog, ideally a theme that has a button bar style based off the <style name="AlertDialogButtonBar" /> style.
     */
    public RKAlertDialogBuilder(final Context context, final int themeResId) {
        super(context, themeResId);
    }

    private void applyCustomIcon() {
        if(iconResId != 0) {
            super.setIcon(iconResId);
        }
        else {
            super.setIcon(iconDrawable);
        }
    }

    private void applyCustomTitle(boolean setIcon) {
        // Inflated with no parent because setCustomTitle attaches it, so the layout root's own
        // layout params are not applied.
        View titleLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_title_layout, null);
        TextView dialogTextView = titleLayoutView.findViewById(R.id.dialogTitle);
        // Uses the resource id if set, otherwise titleString.
        if(titleResId != 0) {
            dialogTextView.setText(titleResId);
        }
        else {
            dialogTextView.setText(titleString);
        }

        if(setIcon) {
            if(iconResId != 0) {
                // The icon is drawn left of the title text at its intrinsic size, rather than in
                // the dialog's icon slot.
                dialogTextView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }
            else {
                dialogTextView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            }
        }

        setCustomTitle(titleLayoutView);
    }

    private CharSequence applyFont(@Nullable final CharSequence charSequence) {
        // Null stays null instead of being wrapped in a typeface span.
        return charSequence != null ? ExtensionsKt.applyTypeface(charSequence, RKTypefaceProvider.getRegularFont(getContext())) : null;
    }

    private void applyPositiveButtonForCustomView(final AlertDialog alertDialog, final View parentView) {
        // If no view has this id, nothing is wired and no error is raised.
        final Button positiveButton = parentView.findViewById(customPositiveButtonId);
        if(positiveButton != null) {
            // Replaces any listener the layout set; the button only dismisses.
            positiveButton.setOnClickListener(v -> {
                alertDialog.dismiss();
            });
        }
    }

    private void applyTransparentBackground(final AlertDialog alertDialog) {
        final Window window = alertDialog.getWindow();
        if(window != null) {
            // Lets the custom view draw its own background instead of the dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void applyWindowMargin(final AlertDialog alertDialog) {
        final Window window = alertDialog.getWindow();
        if(window != null) {
            final View decorView = window.getDecorView();
            // Wraps whatever background the window has now. After applyTransparentBackground, that
            // is the transparent one.
            Drawable decorViewBackground = decorView.getBackground();
            // The same margin applies on all four sides. For example, 24 leaves 24 px between the
            // dialog and each screen edge.
            final InsetDrawable insetDrawable = new InsetDrawable(decorViewBackground, customWindowMargin);
            window.setBackgroundDrawable(insetDrawable);
        }
    }

    private AlertDialog createWithCustomView() {
        // Inflated here, not by the dialog, so this same instance can be searched for the custom
        // button after create.
        final View contentView = LayoutInflater.from(getContext()).inflate(customViewId, null);
        final boolean hasButton = customPositiveButtonId != -1;

        // Uses super.setView because this class's setView(int) only records the id.
        super.setView(contentView);

        // On this path, the title and icon recorded by this builder are not applied.
        final AlertDialog dialog = super.create();
        if(dialog != null) {
            if(hasButton) {
                applyPositiveButtonForCustomView(dialog, contentView);
            }
            applyTransparentBackground(dialog);
            // Applied even when the margin is 0, which wraps the background with no inset.
            applyWindowMargin(dialog);
        }

        return dialog;
    }

    /**
     * Creates an {@link AlertDialog} with a CalleVel style custom title, or with the custom view set through {@link #setView(int)}.
     *
     * @return A new {@link AlertDialog} built by the parent {@code AlertDialog.Builder} class.
     */
    @Override
    public AlertDialog create() {
        final boolean hasIcon = iconResId != 0 || iconDrawable != null;
        final boolean hasTitle = titleResId != 0 || titleString != null;
        final boolean hasCustomView = customViewId != -1;

        // A custom view takes priority over every title and icon setting.
        if(hasCustomView) {
            return createWithCustomView();
        }

        if (hasTitle) {
            applyCustomTitle(hasIcon);
        }
        else if(hasIcon) {
            applyCustomIcon();
        }
        else {
            setTitle(0);
            setIcon(0);
        }

        final AlertDialog dialog = super.create();

        // Regular dialogs keep their themed background, wrapped only when a margin was set.
        if(customWindowMargin != 0 && dialog != null) {
            applyWindowMargin(dialog);
        }

        return dialog;
    }

    /**
     * @see AlertDialog.Builder#setIcon(int)
     */
    @Override
    public RKAlertDialogBuilder setIcon(int resId) {
        // Storing a resource id clears the drawable, so create never sees both.
        iconResId = resId;
        iconDrawable = null;
        return this;
    }

    /**
     * @see AlertDialog.Builder#setIcon(Drawable)
     */
    @Override
    public RKAlertDialogBuilder setIcon(@Nullable final Drawable icon) {
        iconDrawable = icon;
        iconResId = 0;
        return this;
    }

    /**
     * @see AlertDialog.Builder#setMessage(int)
     */
    @Override
    public AlertDialog.Builder setMessage(int resId) {
        // Resolved to text here so the resource path also gets the regular font.
        return setMessage(getContext().getString(resId));
    }

    /**
     * @see AlertDialog.Builder#setMessage(CharSequence)
     */
    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return super.setMessage(applyFont(message));
    }

    /**
     * Sets the ID of a button in the custom view that dismisses the dialog when clicked
     *
     * @param customButtonId The ID of the custom positive button
     * @see #setView(int)
     */
    public RKAlertDialogBuilder setPositiveButton(int customButtonId) {
        // Read only when a custom view is set through setView(int). The regular path ignores it.
        customPositiveButtonId = customButtonId;
        return this;
    }

    /**
     * @see AlertDialog.Builder#setTitle(int)
     */
    @Override
    public RKAlertDialogBuilder setTitle(int resId) {
        // Storing a resource id clears the string, so create never sees both.
        titleResId = resId;
        titleString = null;
        return this;
    }

    /**
     * @see AlertDialog.Builder#setTitle(CharSequence)
     */
    @Override
    public RKAlertDialogBuilder setTitle(@Nullable final CharSequence title) {
        titleString = title;
        titleResId = 0;
        return this;
    }

    /**
     * Set the view to appear in the alert dialog body.
     *
     * @param resId The resource identifier of the layout you want to use
     * @see #setPositiveButton(int)
     */
    public RKAlertDialogBuilder setView(int resId) {
        // Records the layout id only. The layout is inflated in create, using the builder's
        // context.
        customViewId = resId;
        return this;
    }

    /**
     * Sets the margin of the entire alert dialog from its parent view, in pixels.
     *
     * @param margin An int representing the margin in pixels
     */
    public RKAlertDialogBuilder setWindowMargin(int margin) {
        customWindowMargin = margin;
        return this;
    }
}
