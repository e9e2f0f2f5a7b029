/*
 * Section header holding a left icon, a text label and a right image button inside a relative
 * layout. The constructor reads two drawables and a string from XML attributes, recycles the typed
 * array, inflates its layout into itself and hands each value to its child view. Later setters
 * change the same children. The image button's click listener, background, tag and visibility are
 * all set by the caller.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

public class OneLineSectionHeaderWithLeftIconRightImageButton extends RelativeLayout {
    private ImageView iconImageView;
    private TextView textView;
    private ImageButton imageButton;

    public OneLineSectionHeaderWithLeftIconRightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater;
        Drawable inputIcon;
        String inputText;
        Drawable inputImageButtonDrawable;

        // The values are copied into locals inside the try because the array is recycled in
        // finally and must not be read after that.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLineSectionHeaderWithLeftIconRightImageButton, 0, 0);
        try {
            inputIcon = a.getDrawable(0);
            inputText = a.getString(2);
            inputImageButtonDrawable = a.getDrawable(1);

        } finally {
            a.recycle();
        }

        mInflater = LayoutInflater.from(context);
        // inflate attaches the layout to this and returns this, so the findViewById calls below
        // search the header's own children.
        View inflatedView = mInflater.inflate(R.layout.section_header_one_line_left_icon_right_image_buton, this);

        iconImageView = inflatedView.findViewById(R.id.leftIcon);
        iconImageView.setImageDrawable(inputIcon);

        textView = inflatedView.findViewById(R.id.text);
        textView.setText(inputText);

        imageButton = inflatedView.findViewById(R.id.imageButton);
        imageButton.setImageDrawable(inputImageButtonDrawable);

    }
    public void setIcon(Drawable drawable) {
        iconImageView.setImageDrawable(drawable);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setImageButtonDrawable(Drawable drawable) {
        imageButton.setImageDrawable(drawable);
    }

    /**
     * The header has no click listener of its own, so clicks reach only what is passed here. A tag
     * set through setImageButtonTag is stored on the same button, so the listener can read it from
     * the clicked view.
     */
    public void setImageButtonClickListener(OnClickListener clickListener) {
        imageButton.setOnClickListener(clickListener);
    }

    public void setImageButtonBackgroundResource(int resourceId){
        imageButton.setBackgroundResource(resourceId);
    }
    public void setImageButtonTag(Object tag) {
        imageButton.setTag(tag);
    }
    public void setImageButtonVisibility(int visibility)
    {
        imageButton.setVisibility(visibility);
    }


}
