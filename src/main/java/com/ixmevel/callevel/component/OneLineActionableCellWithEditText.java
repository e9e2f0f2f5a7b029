/*
 * Pairs a label with an editable field inside a ConstraintLayout. Both constructors inflate the
 * same layout and find the two views. The XML constructor also reads initial label and field text
 * and sets the cell background. The remaining methods pass straight through to the field for
 * watchers, focus, input type and text.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.pro.R;

public class OneLineActionableCellWithEditText extends ConstraintLayout {

    private Context context;
    private TextView textView;
    private EditText editText;

    public OneLineActionableCellWithEditText(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This path sets no text and no background; callers fill the views through the setters.
        View layoutView = layoutInflater.inflate(R.layout.actionable_cell_one_line_edittext, this);
        textView = layoutView.findViewById(R.id.text);
        editText = layoutView.findViewById(R.id.editText);
    }

    public OneLineActionableCellWithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        //Load attributes
        final TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.OneLineActionableCellWithEditText, 0, 0);

        //Load values for attributes
        String text;
        String editTextString;
        // Reads by styleable index; the finally block recycles the array even if a read fails.
        try {
            text = array.getString(1);
            editTextString = array.getString(0);
        } finally {
            array.recycle();
        }

        //Load view
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = layoutInflater.inflate(R.layout.actionable_cell_one_line_edittext, this);
        textView = layoutView.findViewById(R.id.text);
        editText = layoutView.findViewById(R.id.editText);

        //Set values for view
        if (text != null) {
            setText(text);
        }

        if(editTextString != null) {
            setEditTextString(editTextString);
        }

        // The background is applied only in this constructor, not in the one-argument one.
        setBackgroundResource(R.drawable.display_cell_background);
    }

    public void addEditTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public String getEditableTextString() {
        // Returns the field's current contents, including anything the user has typed.
        return editText.getEditableText().toString();
    }

    public void requestEditTextFocus() {
        editText.requestFocus();
    }

    /**
     * Takes the platform's InputType flag values; the new type applies to the field from then on.
     */
    public void setEditTextInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setEditTextString(String newEditTextString) {
        editText.setText(newEditTextString);
    }

    public void setText(String newText) {
        textView.setText(newText);
    }
}
