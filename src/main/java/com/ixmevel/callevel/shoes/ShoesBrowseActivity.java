package com.ixmevel.callevel.shoes;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.database.managers.shoes.ShoesManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Lists the user's shoes with a trailing "none" row. Picking one makes it the active shoe (the one
 * that new trips use; "none" clears it) and closes the screen; a row's edit button opens
 * EditShoesActivity. The caller names itself in the "source" extra.
 */
public class ShoesBrowseActivity extends BaseActivity implements ShoeListener {
    private static final String TAG = ShoesBrowseActivity.class.getName();

    protected ShoesManager shoesManager;
    protected CompositeDisposable compositeDisposable;
    /**
     * The shoe picked on this screen, null for "none".
     */
    protected Shoe currentlySelectedShoe;
    private RecyclerView shoesList;
    private BrowseShoeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_browse);
        shoesList = findViewById(R.id.shoes_browse_list);
        shoesList.setLayoutManager(new LinearLayoutManager(this));

        String source = getIntent().getStringExtra("source");
        putAnalyticsAttribute("Source", source != null ? source : "N/A");

        compositeDisposable = new CompositeDisposable();
        shoesManager = ShoesManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so an edit made in EditShoesActivity shows on return.
        compositeDisposable.add(shoesManager.getAllShoesFromDb()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(this::fillShoesAdapter,
                                                       e -> LogUtil.e(TAG, "Unable to read shoes", e)));
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }

    protected void fillShoesAdapter(List<Shoe> shoes) {
        if (adapter == null) {
            adapter = new BrowseShoeAdapter(this, shoes, this);
            adapter.setDistanceUnits(RKPreferenceManager.getInstance(this).getDistanceUnits());
            shoesList.setAdapter(adapter);
        } else {
            adapter.setShoes(shoes);
        }
    }

    /**
     * Makes the picked shoe the active one (a null id leaves no shoe active), then closes.
     */
    protected void handleShoeClick(String activeShoeId) {
        compositeDisposable.add(shoesManager.setActiveShoeObservable(activeShoeId)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(shoe -> {
                                                           currentlySelectedShoe = shoe;
                                                           finish();
                                                       },
                                                       e -> LogUtil.e(TAG, "Unable to set the active shoe", e),
                                                       () -> {
                                                           currentlySelectedShoe = null;
                                                           finish();
                                                       }));
    }

    @Override
    public void onShoeClicked(String shoeIdentifier) {
        handleShoeClick(shoeIdentifier);
    }

    @Override
    public void onEditButtonClicked(String shoeIdentifier) {
        startActivity(new Intent(this, EditShoesActivity.class).putExtra("shoeId", shoeIdentifier));
    }
}
