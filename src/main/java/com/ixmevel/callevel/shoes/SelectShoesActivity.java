/*
 * Lets the user pick which shoe a past trip is linked to. getIntent packs the trip id and the
 * preselected shoe id, and onCreate reads them back. On the first fill of the list only the
 * preselected shoe is marked active. A click links the trip to the chosen shoe, or to none, stores
 * it as currentlySelectedShoe and closes the screen.
 */
package com.ixmevel.callevel.shoes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Activity that allows the user to choose a shoe to assign to
 * the currently selected historical trip
 */
public class SelectShoesActivity extends ShoesBrowseActivity {
    private static final String TAG = SelectShoesActivity.class.getName();
    private String historicalTripId;
    private String preselectedShoeId;
    private boolean alreadyFiltered;

    /**
     * The extra keys used here must match the ones onCreate reads.
     */
    public static Intent getIntent(Context context, String historicalTripId, String preselectedShoeId, String source) {
       Intent intent = new Intent(context, SelectShoesActivity.class);
        intent.putExtra("historicalTripKey", historicalTripId);
        intent.putExtra("preselectedShoeKey", preselectedShoeId);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected void fillShoesAdapter(List<Shoe> shoes) {
        //active state on startup
        if (!alreadyFiltered) { //set default state to correspond with trip
            // Marks the trip's shoe active (1) and every other shoe inactive (0). With no
            // preselected id, no shoe matches, so all are 0. Later fills skip this step, which
            // keeps the user's changes.
            for (Shoe shoe : shoes) {
                shoe.setIsActive(shoe.getShoeId().equals(preselectedShoeId) ? 1 : 0);
            }
        }
        alreadyFiltered = true;
        super.fillShoesAdapter(shoes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            historicalTripId = b.getString("historicalTripKey", null);
            preselectedShoeId = b.getString("preselectedShoeKey", null);
        }
        // Reset on each creation so that the first fill applies the preselection again.
        alreadyFiltered = false;
    }

    @Override
    protected void handleShoeClick(String activeShoeId) {
        // Links the trip first. Then it either loads the chosen shoe into currentlySelectedShoe or
        // clears that field when the id is null ("no shoe"). finish runs on the main thread only
        // after both steps succeed; on an error the screen stays open and the error is only
        // logged.
        Disposable disposable = shoesManager.associateTripWithShoe(activeShoeId, historicalTripId)
                                            .subscribeOn(Schedulers.io())
                                            .andThen(activeShoeId != null ?
                                                     shoesManager.getShoeByIdObservable(activeShoeId)
                                                                 .subscribeOn(Schedulers.io())
                                                                 .doOnSuccess(s -> currentlySelectedShoe = s)
                                                                 .ignoreElement()
                                                     : Completable.fromAction(() -> { currentlySelectedShoe = null; }))
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(this::finish, e -> LogUtil.e(TAG, "Error associating and assigning shoe with trip", e));
        compositeDisposable.add(disposable);
    }

}
