/*
 * Extends OneLineActionableCell with a right-hand text. Its overrides of the superclass methods
 * inflate a different layout and add the right_text lookup, and its constructor then applies the
 * text read from its own styleable.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * Cell with left text and price-like right text
 */
public class OneLinePriceCell extends OneLineActionableCell {
	
	/**
	 * Has no initializer, so a value assigned by populateComponentSubviews while super(...) runs
	 * is kept. Adding = null would clear it after the superclass constructor returns.
	 */
	private TextView priceTextView;

    public OneLinePriceCell(Context context, AttributeSet attrs) {
        super(context, attrs);

		TypedArray programmaticAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneLinePriceCell, 0, 0);
		String rightText;
		try {
			rightText = programmaticAttributes.getString(0);
		} finally {
			programmaticAttributes.recycle();
		}

		// priceTextView is assigned only in populateComponentSubviews, so this line needs that
		// override to have run during super(...).
		priceTextView.setText(rightText);
    }

    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(2130903330, this);
    }

    @Override
    public void populateComponentSubviews(View view) {
        // Calls super first so the superclass's children are found, then looks up the price view
        // in the same inflated view.
        super.populateComponentSubviews(view);

        priceTextView = (TextView) view.findViewById(R.id.right_text);
    }

    public void setRightText(String text) {
        if(priceTextView != null) {
            priceTextView.setText(text);
        }
    }

}
