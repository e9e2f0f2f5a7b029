package com.ixmevel.callevel;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;

/**
 * Button styled like a spinner / selector, showing a title and a subtitle.
 */
public class FakeSpinnerButton extends RelativeLayout {
    private TextView titleTextView;
    private TextView subTitleTextView;
    private Button button;
    private String subtitleText;
    
    /**
     * Default constructor
     * @param context
     */
    public FakeSpinnerButton(Context context) {
        super(context);
    }
    
    /**
     * Constructor with attributes
     * @param context
     * @param attrs
     */
    public FakeSpinnerButton(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Constructor includes defaultStyle
     * @param context
     * @param attrs
     * @param defStyle
     */
    public FakeSpinnerButton(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();

        this.titleTextView = (TextView)findViewById(R.id.fakeSpinnerTitleView);
        this.subTitleTextView = (TextView)findViewById(R.id.fakeSpinnerSubTitleView);
        this.button = (Button)findViewById(R.id.fakeSpinnerInternalButton);
        
        // The subtitle stays on one line and is cut at the end rather than wrapping or scrolling.
        this.subTitleTextView.setSingleLine(true);
        this.subTitleTextView.setHorizontallyScrolling(false);
        this.subTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        
        // This resets the stored subtitle to the default string but does not put it in the text
        // view, so a subtitle set before inflation is replaced here.
        this.subtitleText = getResources().getString(R.string.defaultFakeSpinnerSubtitle);
    }
    
    /** {@inheritDoc} */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        // Runs on every layout pass and always measures the full stored subtitle, not the possibly
        // shortened text on screen.
        super.onLayout(changed, left, top, right, bottom);
        
        Paint textPaint = this.subTitleTextView.getPaint();
        float textWidth = textPaint.measureText(this.subtitleText);
        float textViewWidth = this.subTitleTextView.getWidth();
        if(textWidth > textViewWidth){
            // breakText counts how many leading characters fit in the view's current width.
            int charsThatFit = textPaint.breakText(this.subtitleText, true, textViewWidth, null);
            if(charsThatFit < this.subtitleText.length()){
                // Three characters are dropped to make room for the "...", e.g. 20 fitting
                // characters keep 17 plus "..." for 20 in all; below 3 the cut clamps to 0.
                String newString = this.subtitleText.substring(0, charsThatFit - 3 >= 0 ? charsThatFit - 3 : 0);
                newString += "...";
                // Only the view text is shortened; subtitleText keeps the full string so later
                // layouts can re-measure it at a new width.
                this.subTitleTextView.setText(newString);
            }
        } else if(!this.subtitleText.contentEquals(this.subTitleTextView.getText())){
            this.subTitleTextView.setText(this.subtitleText);
        }
    }
    
    /**
     * Sets the title of the view
     * @param title
     */
    public void setTitle(String title){
        // Calls made before inflation find no view and are ignored.
        if(titleTextView != null){
        	titleTextView.setText(title);
        }
    }
     
    /**
     * @return the subtitle
     */
    public String getSubTitle(){
    	// Returns the full stored text, not the shortened text shown in the view.
    	return subtitleText;
    }
      
    /**
     * Sets the sub title of the view
     * @param subTitle
     */
    public void setSubTitle(String subTitle){
    	// The full text is kept for onLayout to measure and shorten.
    	this.subtitleText = subTitle;
    	if(subTitleTextView != null){
            subTitleTextView.setText(subTitle);
        }
    }
    
    /**
     * Sets the sub title of the view from a strings-containing resource id
     * @param resId
     */
    public void setSubTitle(int resId){
        setSubTitle(getResources().getString(resId));
    }
    
    /**
     * return the button so we can handle onClicks
     * @return returns the button contained within this layout
     */
    public Button getButton(){
        return button;
    }
    
    /**
     * Sets the drawable that appears to the left of the subtitle.
     * @param resId resource id of Drawable
     */
    public void setSubTitleLeftDrawable(int resId){
    	this.subTitleTextView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }   
}
