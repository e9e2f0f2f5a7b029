/*
 * Sets up the shared shoe screen for adding a new shoe. It starts from Shoe.defaultShoe, labels
 * its button with the add-shoes string, uses the add-shoes layout and reports the add view event.
 * It also marks the shoe active on its first save.
 */
package com.ixmevel.callevel.shoes;

import android.widget.TextView;

import butterknife.BindView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import io.reactivex.Single;

/**
 * Adds a shoe to the database
 */

public class AddShoesActivity extends ShoesActivity {

    @BindView(R.id.add_shoe)
    TextView addShoeText;

    /**
     * Cleared after the first save, so only the first shoe saved from this screen is forced
     * active; later saves keep whatever isActive value the shoe already has.
     */
    private boolean setActive = true;

    @Override
    protected String getButtonText() {
        return getString(R.string.add_shoes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_shoes;
    }

    @Override
    protected Single<Shoe> getShoeObservable() {
        return Single.just(Shoe.defaultShoe(this));
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.shoe-tracker.add");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs "true" or "false" depending on whether the add_shoe view is bound at this point.
        LogUtil.d(getClass().getSimpleName(), "" + (addShoeText == null));
    }

    @Override
    public void saveShoe(Shoe shoe) {
        if (setActive) {
            shoe.setIsActive(1);
            setActive = false;
        }

        super.saveShoe(shoe);
    }

    @Override
    boolean shouldSetActive() {
        return true;
    }

}
