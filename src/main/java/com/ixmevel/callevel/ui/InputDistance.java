package com.ixmevel.callevel.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.measurement.Distance;

import java.text.NumberFormat;
import java.text.ParseException;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A distance field: the number followed by the units label (for example "10 km"). The distance
 * reads the number back in the field's units; {@link #getDistanceUpdates()} emits each typed
 * distance.
 */
public class InputDistance extends BaseEditText {

    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();
    private final PublishSubject<Distance> distanceSubject = PublishSubject.create();
    private Distance.DistanceUnits distanceUnits = Distance.DistanceUnits.KILOMETERS;

    public InputDistance(Context context) {
        this(context, null);
    }

    public InputDistance(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        numberFormat.setMaximumFractionDigits(2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                distanceSubject.onNext(new Distance(getDistance(), distanceUnits));
            }
        });
    }

    public Observable<Distance> getDistanceUpdates() {
        return distanceSubject;
    }

    public Distance.DistanceUnits getDistanceUnits() {
        return distanceUnits;
    }

    /**
     * Changes the units label; the number stays as typed.
     */
    public void setDistanceUnits(Distance.DistanceUnits units) {
        double current = getDistance();
        distanceUnits = units;
        setDistance(current);
    }

    /**
     * The number typed in the field, in the field's units; 0 when the field holds no number.
     */
    public double getDistance() {
        String text = getText() == null ? "" : getText().toString();
        String label = unitsLabel();
        if (text.endsWith(label)) {
            text = text.substring(0, text.length() - label.length());
        }
        try {
            Number number = numberFormat.parse(text.trim());
            return number == null ? 0.0 : number.doubleValue();
        } catch (ParseException e) {
            return 0.0;
        }
    }

    public void setDistance(double distance) {
        setText(numberFormat.format(distance) + " " + unitsLabel());
    }

    private String unitsLabel() {
        return distanceUnits.getUiString(getContext());
    }
}
