/*
 * Shows a horizontal row with an icon and a text, and can be built from XML attributes or in code.
 * The attribute constructor applies the icon and text it reads. The Context-only constructor
 * instead sets a background resource and leaves both children as the layout defines them. In both
 * cases the ImageView and TextView are looked up once and changed later through setText,
 * setImageIcon or getIconImageView.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import com.ixmevel.callevel.pro.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class OneLineDisplayCellWithIcon extends LinearLayout {

    private ImageView iconImageView;
	private TextView textView;

	public OneLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
		
		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, com.ixmevel.callevel.pro.R.styleable.OneLineDisplayCellWithIcon, 0, 0);
		Drawable iconImage;
		String text;
		try {
            // Index 1 is the icon and index 0 the text. Both are applied even when null, which
            // clears the layout's own icon or text.
            iconImage = programmaticAttributes.getDrawable(1);
            text = programmaticAttributes.getString(0);
		} finally {
			programmaticAttributes.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(2130903165, this);

        iconImageView = (ImageView) view.findViewById(R.id.icon);
        iconImageView.setImageDrawable(iconImage);

		textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
    }
	
	public OneLineDisplayCellWithIcon(Context context) {

        super(context);

        // Set before inflation. This path has no attributes, so the background comes from this
        // resource id.
        this.setBackgroundResource(2131689572);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2130903165, this);

        // Searching this view finds the children because inflate attached them to this view.
        iconImageView = (ImageView) findViewById(R.id.icon);

        textView = (TextView) findViewById(R.id.text);

    }

	public void setText(CharSequence text) {
		textView.setText(text);
	}

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void setImageIcon(Drawable imageIcon) {
        this.iconImageView.setImageDrawable(imageIcon);
    }

}
