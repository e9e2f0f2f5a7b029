/*
 * A pause/resume button view that keeps its shown state in step with the shared tracking state
 * stream and, when tapped, tells the trip manager and an optional listener. While attached, it
 * subscribes to TrackingStateManager, toggling the button and recording currentState for TRACKING
 * and PAUSED only. onButtonPressed reads currentState to pick pause or resume. currentState
 * changes only from the stream, not from the tap itself.
 */
package com.ixmevel.callevel.pro.trip.trackingviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.components.TripStateButton;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TrackingState;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TripManagerFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class TripPauseResumeView extends FrameLayout {

    private static final String TAG = TripPauseResumeView.class.getSimpleName();
    @BindView(R.id.tripStateButton)
    TripStateButton button;

    private TripEventListener listener;

    private Disposable disposable;
    /**
     * Null until the stream first emits TRACKING or PAUSED; other states never overwrite it.
     */
    private TrackingState currentState;

    public TripPauseResumeView(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_trip_pause_resume, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        disposable = TrackingStateManager.getInstance().trackingStateObservable()
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .filter((trackingState -> trackingState == TrackingState.TRACKING || trackingState == TrackingState.PAUSED))
                                      .subscribe(trackingState -> {
                                          // Toggle only when the shown state differs, e.g. the
                                          // stream sends PAUSED while the button shows TRACKING,
                                          // so repeat emissions of the same state leave the button
                                          // unchanged.
                                          if (trackingState == TrackingState.TRACKING && button.getShownState() == TrackingState.PAUSED) {
                                              button.toggle();
                                          } else if (trackingState == TrackingState.PAUSED && button.getShownState() == TrackingState.TRACKING) {
                                              button.toggle();
                                          }
                                          // Runs on every emission that passes the filter, whether
                                          // or not the button was toggled.
                                          button.forcePauseHackValue(trackingState == TrackingState.PAUSED);
                                          currentState = trackingState;
                                      });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the subscription made on attach; this assumes attach ran first, since disposable is
        // set there.
        disposable.dispose();
    }

    @OnClick(R.id.tripStateButton)
    void onButtonPressed() {
        // In case we hit the button before the TripManager is actually running a trip, we
        // treat the current state as being running
        if (currentState == null) {
            TripManagerFactory.getTripManager().pause(false);
            notifyListener(true);
        } else if (currentState.equals(TrackingState.PAUSED)) {
            // A stored PAUSED means the tap resumes and reports a resume; TRACKING falls through
            // to the pause branch below.
            TripManagerFactory.getTripManager().resume(false);
            notifyListener(false);
        } else {
            TripManagerFactory.getTripManager().pause(false);
            notifyListener(true);
        }
    }

    /**
     * true calls tripPaused and false calls tripResumed; with no listener set, nothing happens.
     */
    void notifyListener(boolean pause) {
        if (listener != null) {
            if (pause) {
                listener.tripPaused();
            } else {
                listener.tripResumed();
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    void setListener(final TripEventListener listener) {
        this.listener = listener;
    }
}
