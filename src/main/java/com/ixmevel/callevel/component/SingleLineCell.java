/*
 * Builds one horizontal list row from XML attributes. The constructor reads the styled attributes
 * into a SingleLineCellConfig, and setupCell then picks and inflates a layout into the cell.
 * setupCell also shows or hides each child view according to the configured right widget type, and
 * the click mode decides whether the row handles taps itself or leaves them to a parent list. The
 * same widget type later decides which control setChecked, setCellEnabled and
 * setOnCheckedChangeListener act on, so that choice at setup fixes the behaviour of those calls
 * for the cell's lifetime.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixmevel.callevel.pro.R;

    public class SingleLineCell extends LinearLayout {

        /**
         * Filled once in the constructor before setupCell runs; setupCell and the setters only
         * read it, and nothing here changes it afterwards.
         */
        private final SingleLineCellConfig cellConfig;
        /**
         * Child views found in setupCell; each stays null when the inflated layout has no view
         * with that id, which is why most setters check for null first.
         */
        ImageView leftIcon, rightIcon;
        TextView leftText, rightText;
        CheckBox checkBox;
        SwitchCompat switchCompat;
        Button flatButton;
        /**
         * Backs the isEnabled override; it starts false and only setCellEnabled changes it.
         */
        private boolean controlsEnabled;

        /**
         * A cell with its left icon shown, for list adapters that make their cells in code.
         */
        public static SingleLineCell getInstanceWithLeftIcon(final Context context) {
            // Inflating with a null parent returns the layout's own root, which the cast expects
            // to be a SingleLineCell; the result is not attached anywhere and the caller must add
            // it to a parent.
            return (SingleLineCell) LayoutInflater.from(context).inflate(R.layout.single_line_cell_left_icon, null, false);
        }

        public SingleLineCell(final Context context, AttributeSet attrs) {
            super(context, attrs);

            // Reading through the theme lets theme-level values apply; the array must be recycled
            // once read, which the finally block does even when a read throws.
            TypedArray attributeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SingleLineCell, 0, 0);
            cellConfig = new SingleLineCellConfig();

            try {

                /*
                    Note: If you add XML attributes, please add to attributeArray
                 */

                cellConfig.leftText = attributeArray.getString(8);
                // -1 is the default for resource ids and colours here and means unset; setupCell
                // skips applying a style, text colour or tint that is still -1.
                cellConfig.leftTextStyle = attributeArray.getResourceId(9, -1);
                cellConfig.leftTextHint = attributeArray.getString(5);
                cellConfig.showLeftIcon = attributeArray.getBoolean(16, false);
                cellConfig.leftIcon = attributeArray.getDrawable(6);
                cellConfig.rightText = attributeArray.getString(12);
                cellConfig.rightTextColor = attributeArray.getColor(13, -1);
                cellConfig.rightIcon = attributeArray.getDrawable(11);
                cellConfig.rightTextStyle = attributeArray.getResourceId(14, -1);
                attributeArray.getBoolean(4, true);
                attributeArray.getBoolean(3, true);
                cellConfig.clickable = attributeArray.getBoolean(2, true);
                attributeArray.getBoolean(1, false);
                // Both ints go through getEnum, so a value with no matching constant leaves the
                // field null, while the default 0 maps to NONE for both the widget type and the
                // click mode.
                cellConfig.rightWidgetType = CellWidgetType.getEnum(attributeArray.getInt(15, 0));
                cellConfig.cellClickHandling = SingleLineCellClickHandlerType.getEnum(attributeArray.getInt(0, 0));
                cellConfig.leftIconTint = attributeArray.getColor(7, -1);

            } finally {
                attributeArray.recycle();
            }

            // Must follow the attribute reads, since every branch in setupCell reads cellConfig.
            setupCell(context);
        }

        private void setupCell(final Context context) {
            setOrientation(LinearLayout.HORIZONTAL);


            // A NONE widget type switches to a separate layout; because views may be missing from
            // whichever layout is used, every lookup result below is null-checked before use.
            int cellLayout = R.layout.one_line_cell_component_master;
            if (cellConfig.rightWidgetType == CellWidgetType.NONE) {
                cellLayout = R.layout.one_line_cell_component_no_right_widget;
            }
            // The base height is set first and replaced by the tall height when a left icon,
            // checkmark or image is shown; for example showLeftIcon true with a TEXT widget still
            // gets the tall height.
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.single_line_cell_height));
            if (cellConfig.showLeftIcon || cellConfig.rightWidgetType == CellWidgetType.CHECKMARK || cellConfig.rightWidgetType == CellWidgetType.IMAGE) {
                // make the component taller
                setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.single_line_tall_cell_height));
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Passing this as the root attaches the layout's views to the cell and returns the
            // cell itself, so the lookups search inside this cell.
            View component = inflater.inflate(cellLayout,this);
            leftIcon = (ImageView) component.findViewById(R.id.leftIcon);
            leftText = (TextView) component.findViewById(R.id.leftText);
            flatButton = (Button) component.findViewById(R.id.flatButton);
            switchCompat = (SwitchCompat) component.findViewById(R.id.toggleSwitchCompat);
            checkBox = (CheckBox) component.findViewById(R.id.toggleCheckbox);
            rightIcon = (ImageView) component.findViewById(R.id.rightIcon);
            rightText = (TextView) component.findViewById(R.id.rightText);

            if (null != leftIcon) {
                if (cellConfig.showLeftIcon) {
                    leftIcon.setVisibility(View.VISIBLE);
                    leftIcon.setImageDrawable(cellConfig.leftIcon);
                } else {
                    leftIcon.setVisibility(View.GONE);
                }
                // The tint is applied even when the icon is hidden, so it is already in place if
                // an icon is set later.
                if (cellConfig.leftIconTint != -1) {
                    leftIcon.setColorFilter(cellConfig.leftIconTint);
                }
            }

            // The style is applied after the text is set, and it does not clear the text.
            if (null != leftText) {
                leftText.setText(cellConfig.leftText);
                if (cellConfig.leftTextStyle > -1) {
                    leftText.setTextAppearance(cellConfig.leftTextStyle);
                }
                leftText.setHint(cellConfig.leftTextHint);
            }

            // At most one of checkbox, switch and flat button becomes visible, the one matching
            // the widget type; the rest are GONE and take no space. TEXT, IMAGE, CHECKMARK and
            // NONE leave all three hidden.
            if (null != checkBox) {
                checkBox.setVisibility(cellConfig.rightWidgetType == CellWidgetType.CHECKBOX ? View.VISIBLE : View.GONE);
            }

            if (null != switchCompat) {
                switchCompat.setVisibility(cellConfig.rightWidgetType == CellWidgetType.SWITCH ? View.VISIBLE : View.GONE);
            }

            if (null != flatButton) {
                flatButton.setVisibility(cellConfig.rightWidgetType == CellWidgetType.FLATBUTTON ? View.VISIBLE : View.GONE);
            }

            if (null != rightIcon) {
                if (cellConfig.rightWidgetType == CellWidgetType.IMAGE) {
                    rightIcon.setVisibility(View.VISIBLE);
                    rightIcon.setImageDrawable(cellConfig.rightIcon);
                } else if (cellConfig.rightWidgetType == CellWidgetType.CHECKMARK) {
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.cell_checkmark_dr));
                    rightIcon.setVisibility(View.INVISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }

            if (null != rightText) {
                rightText.setText(cellConfig.rightText);
                if (cellConfig.rightTextColor != -1) {
                    rightText.setTextColor(cellConfig.rightTextColor);
                }
                if (cellConfig.rightTextStyle >= 0) {
                    rightText.setTextAppearance(cellConfig.rightTextStyle);
                }
                // The right text is visible only for TEXT, removed for FLATBUTTON so the button
                // can use the space, and INVISIBLE for every other type, so it still holds its
                // width.
                if (cellConfig.rightWidgetType == CellWidgetType.TEXT ) {
                    rightText.setVisibility(View.VISIBLE);
                } else if (cellConfig.rightWidgetType == CellWidgetType.FLATBUTTON) {
                    rightText.setVisibility(View.GONE);
                } else {
                    rightText.setVisibility(View.INVISIBLE);
                }
            }

            /*
            * If SELF, component is clickable and toggles its checkbox itself.
            * If LIST, component is set to not clickable and its checkbox is unclickable and unfocusable.
             */
            setClickable(cellConfig.clickable && (cellConfig.cellClickHandling != SingleLineCellClickHandlerType.LIST));
            // With clickable true and mode LIST the cell ends up unclickable and keeps its plain
            // background; with mode NONE or SELF it becomes clickable and gets the actionable
            // background.
            if (isClickable()) {
                setBackgroundResource(R.drawable.actionable_cell_background);
            }

            // Only a CHECKBOX cell wires clicks here. In SELF mode a tap anywhere on the row
            // toggles the checkbox. In LIST mode the checkbox gives up clicks and focus, so it
            // does not take touches or focus from the parent. NONE mode sets up neither.
            if (cellConfig.rightWidgetType == CellWidgetType.CHECKBOX) {
                if (cellConfig.clickable && cellConfig.cellClickHandling == SingleLineCellClickHandlerType.SELF)  {
                    setOnClickListener(v -> checkBox.toggle());
                } else if (cellConfig.cellClickHandling == SingleLineCellClickHandlerType.LIST) {
                    if (null != checkBox) {
                        checkBox.setClickable(false);
                        checkBox.setFocusable(false);
                        checkBox.setFocusableInTouchMode(false);
                    }
                }
            }
        }

        /**
         * Order matters: the flag is stored first so isEnabled reports the new state, then the
         * active toggle and the left text colour are updated, and the view's own enabled state is
         * set last.
         */
        public void setCellEnabled(Boolean isEnabled) {
            controlsEnabled = isEnabled;
            enableToggle(isEnabled);

            if (isEnabled) {
                leftText.setTextColor(getResources().getColor(R.color.primaryUtilityColor));
            } else {
                leftText.setTextColor(getResources().getColor(R.color.primaryBackgroundColor));
            }

            setEnabled(isEnabled);
        }

        /**
         * Returns the flag from setCellEnabled rather than the view's own state, so it reports
         * false until setCellEnabled(true) has been called.
         */
        @Override
        public boolean isEnabled() {
            return controlsEnabled;
        }

        public ImageView getLeftIconView() {
            return leftIcon;
        }

        /**
         * Changes only the image, not the visibility; a cell set up with showLeftIcon false keeps
         * the icon GONE.
         */
        public void setLeftIcon(Drawable icon) {
            if (null != leftIcon) {
                leftIcon.setImageDrawable(icon);
            }
        }

        public void setLeftIcon(int icon) {
            if (null != leftIcon) {
                leftIcon.setImageResource(icon);
            }
        }

        public void setLeftIconScaleType(ImageView.ScaleType scaleType) {
            if (null != leftIcon) {
                leftIcon.setScaleType(scaleType);
            }
        }

        /** Centres the left text in the cell (an action cell such as a list footer). */
        public void centerLeftText() {
            if (leftText != null) {
                leftText.setGravity(android.view.Gravity.CENTER);
            }
        }

        public void setLeftText(CharSequence text) {
            leftText.setText(text);
        }

        public void setLeftText(int text) {
            leftText.setText(text);
        }

        /**
         * Takes a colour resource id, not a colour value; it is resolved through getResources()
         * before use.
         */
        public void setLeftTextColor(int textColor) {
            leftText.setTextColor(getResources().getColor(textColor));
        }

        /**
         * A null text is ignored and leaves the current right text in place.
         */
        public void setRightText(CharSequence text) {
            if (null != text) {
                rightText.setText(text);
            }
        }

        /**
         * Like setLeftTextColor, expects a colour resource id.
         */
        public void setRightTextColor(int textColor) {
            if (null != rightText) {
                rightText.setTextColor(getResources().getColor(textColor));
            }
        }

        /**
         *
         * @param bgDrawableId  Id of the resource drawable
         */
        public void setRightTextBackground(int bgDrawableId) {
            if (null != rightText) {
                rightText.setBackgroundResource(bgDrawableId);
            }
        }

        public void setRightTextGravity(int gravity) {
            if (null != rightText) {
                rightText.setGravity(gravity);
            }
        }

        /**
         * The flat button setters do nothing when the layout has no flat button, whatever the
         * widget type.
         */
        public void setRightFlatButtonText(String text) {
            if (null != flatButton) {
                flatButton.setText(text);
            }
        }

        public void setRightFlatButtonText(int text) {
            if (null != flatButton) {
                flatButton.setText(text);
            }
        }

        public void setRightFlatButtonClickListener(OnClickListener onClickListener) {
            if (null != flatButton) {
                flatButton.setOnClickListener(onClickListener);
            }
        }

        public void setRightFlatButtonClickable(boolean isClickable){
            if(null != flatButton){
                flatButton.setClickable(isClickable);
            }
        }

        /**
         * Routes to the control of the configured widget type and ignores the others. For
         * CHECKMARK the hidden checkbox holds the state, so its listener still fires, while the
         * checkmark image is shown or set to GONE; GONE, unlike the INVISIBLE used at setup, gives
         * up the image's space.
         */
        public void setChecked(Boolean isChecked) {

            if (cellConfig.rightWidgetType == CellWidgetType.SWITCH) {
                switchCompat.setChecked(isChecked);
            } else if (cellConfig.rightWidgetType == CellWidgetType.CHECKBOX) {
                checkBox.setChecked(isChecked);
            } else if (cellConfig.rightWidgetType == CellWidgetType.CHECKMARK) {
                checkBox.setChecked(isChecked);
                if (isChecked.booleanValue() == true) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Enables only the control that setChecked and setOnCheckedChangeListener use for this
         * widget type; CHECKMARK shares the checkbox.
         */
        private void enableToggle(Boolean isEnabled) {

            if (cellConfig.rightWidgetType == CellWidgetType.SWITCH) {
                switchCompat.setEnabled(isEnabled);
            } else if (cellConfig.rightWidgetType == CellWidgetType.CHECKBOX || cellConfig.rightWidgetType == CellWidgetType.CHECKMARK) {
                checkBox.setEnabled(isEnabled);
            }
        }

        /**
         * Attaches the listener to the same control setChecked drives, so a CHECKMARK cell reports
         * changes through its hidden checkbox; any other type gets no listener.
         */
        public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {

            switch (cellConfig.rightWidgetType) {
                case SWITCH:
                    switchCompat.setOnCheckedChangeListener(listener);
                    break;
                case CHECKBOX:
                    checkBox.setOnCheckedChangeListener(listener);
                    break;
                case CHECKMARK:
                    checkBox.setOnCheckedChangeListener(listener);
                    break;
                default:
                    break;
            }

        }
}
