/*
 * Shows an icon for the current GPS accuracy category. The view starts hidden with the NONE icon.
 * Once given an accuracy stream it becomes visible and swaps its image for the icon of each
 * category the stream emits. The subscription is disposed when the view leaves the window.
 */
package com.ixmevel.callevel.pro.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixmevel.callevel.pro.services.LocationAccuracyCategory;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.LocalActiveTripSource.LocationProviders.AccuracyStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class GpsAccuracyMeter extends ImageView {

    private Disposable accuracyStreamDisposable;

    public GpsAccuracyMeter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpsAccuracyMeter(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GpsAccuracyMeter(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setVisibility(INVISIBLE);
        setImageResource(LocationAccuracyCategory.NONE.getIcon());
    }

    public void setAccuracyStream(AccuracyStream accuracyStream) {
        // A null stream is ignored and the view stays hidden.
        if (accuracyStream != null) {
            setVisibility(VISIBLE);
            this.accuracyStreamDisposable = accuracyStream.getAccuracyObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(locationAccuracyCategory ->
                    setImageResource(locationAccuracyCategory.getIcon()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (accuracyStreamDisposable != null && !accuracyStreamDisposable.isDisposed()) {
            accuracyStreamDisposable.dispose();
        }
    }
}
