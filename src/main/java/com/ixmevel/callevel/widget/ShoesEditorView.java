/*
 * Vertical layout for the shoe editor that shows brand, model, nickname, lifespan and starting
 * distance cells and passes user choices to a BrowseShoePresenter. Construction only inflates the
 * layout and looks up the cells. setPresenter must be called next, because it builds the model and
 * lifespan adapters and attaches the listeners, and every listener calls the presenter. The
 * presenter then sends data back through populateModels, refreshModels and the set methods, which
 * write each cell's second line and show a hint string when a value is empty.
 */
package com.ixmevel.callevel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.shoes.BrandAdapter;
import com.ixmevel.callevel.shoes.BrowseShoePresenter;
import com.ixmevel.callevel.shoes.ModelList.Brand;
import com.ixmevel.callevel.shoes.ShoeLifespan;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.List;

/**
 * This is to control the user visible elements of the Edit Shoes screen
 */


public class ShoesEditorView extends LinearLayout {
    /*
     * The cells that make up the editor.
     */

    TwoLineCell brandCell;
    TwoLineCell modelCell;

    TwoLineCell nicknameCell;

    TwoLineCell startingDistanceCell;

    /*
     * And these are the adapters that back the controls
     */

    BrandAdapter<Brand> brandAdapter;
    BrandAdapter<String> modelAdapter;
    BrandAdapter<ShoeLifespan> lifespanAdapter;

    /*
     * The lifespan cell and the user's preferred distance units
     */
    TwoLineCell lifespanCell;
    /**
     * Read once at construction from preferences and used to build the lifespan choices.
     */
    Distance.DistanceUnits distanceUnits;

    /*
     * These are the default strings to show in the UI if an item isn't set.
     */

    private String modelDefaultString;
    private String nicknameDefaultString;
    private String brandDefaultString;

    /*
     * Set on the first touch of the lifespan spinner; the selection listener is only attached then.
     */

    private boolean lifespanTouched;

    /**
     * Stays null until setPresenter, so setPresenter must be called before any listener below can
     * fire.
     */
    private BrowseShoePresenter presenter;

    /**
     * Both constructors run the same init, and neither sets the presenter.
     */
    public ShoesEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoesEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        distanceUnits = RKPreferenceManager.getInstance(getContext()).getDistanceUnits();

        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot true puts the inflated children directly into this LinearLayout, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.shoes_editor_layout, this, true);

        // Create the cells
        brandCell = (TwoLineCell) findViewById(R.id.brandCell);
        modelCell = (TwoLineCell) findViewById(R.id.modelCell);
        lifespanCell = (TwoLineCell) findViewById(R.id.lifespanCell);
        // Only the three spinner-backed cells show their arrow; the nickname and starting distance
        // cells do not.
        brandCell.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        modelCell.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        lifespanCell.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        nicknameCell = (TwoLineCell) findViewById(R.id.nicknameCell);
        startingDistanceCell = (TwoLineCell) findViewById(R.id.startingDistanceCell);

        // Set Default values
        modelDefaultString = getContext().getString(R.string.shoes_model_hint);
        nicknameDefaultString = getContext().getString(R.string.shoes_nickname_hint);
        brandDefaultString =getContext().getString(R.string.shoes_brand_hint);
    }

    /*
     * These just run through the intitialization steps for all of the controls when activated in
     * the presenter.
     */

    private void presenterSet() {
        initModelAdapter();
        initNicknameCell();
        initLifespanCell();
        // The starting distance cell is enabled by default; a caller can disable it later with
        // initStartDistanceCell(false).
        initStartDistanceCell(true);
    }

    /*
     * These are the individual initialization steps for some of the controls. The starting
     * distance cell is passed whether it should be enabled.
     */

    private void initModelAdapter() {
        // Init the model adapter
        modelAdapter = new BrandAdapter<>(getContext());

        Spinner modelSpinner = modelCell.getSpinner();

        // The model adapter is only filled by refreshModels, so refreshModels needs setPresenter
        // to have run first.
        modelSpinner.setAdapter(modelAdapter);
        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item goes to the presenter even when it is null, unlike the brand and
                // lifespan listeners, which skip null items.
                String model = (String) parent.getItemAtPosition(position);
                presenter.setModel(model);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                presenter.setModel((String) parent.getSelectedItem());
            }
        });
    }

    private void initNicknameCell() {
        nicknameCell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.nicknameClicked();
            }
        });
    }

    public void initLifespanCell() {
        lifespanAdapter = new BrandAdapter<>(getContext());

        Spinner lifespanSpinner = lifespanCell.getSpinner();

        lifespanSpinner.setAdapter(lifespanAdapter);


        int defaultLifespanSelection = 2;
        lifespanSpinner.setSelection(defaultLifespanSelection);

        // The selection listener is attached only on the first touch, so the initial selection,
        // and any selection made in code before a touch, never reaches the presenter. Returning
        // false lets the spinner still handle the touch.
        lifespanSpinner.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(!lifespanTouched) {
                    lifespanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ShoeLifespan selection = (ShoeLifespan) parent.getItemAtPosition(position);
                            if (selection != null) {
                                // The presenter receives the lifespan in meters, although the
                                // choices were built in the user's units.
                                presenter.setLifespan(selection.getDistanceMagnitude(Distance.DistanceUnits.METERS));
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
                lifespanTouched = true;
                return false;
            }
        });

        // The list order and any dummy entry come from ShoeLifespan.getLifespans and
        // BrandAdapter.addAllWithDummy.
        lifespanAdapter.addAllWithDummy(ShoeLifespan.getLifespans(distanceUnits));
    }

    public void initStartDistanceCell(boolean hasStartingDistance) {
        // Passing false removes the click listener and disables the cell, so taps do nothing.
        startingDistanceCell.setOnClickListener(hasStartingDistance ? new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.startingDistanceClicked();
            }
        } : null);
        startingDistanceCell.setEnabled(hasStartingDistance);
    }

    /*
     * These are the methods that handle the data population into the controls
     */

    public void populateModels(List<Brand> brands) {
        // Init the brand adapter
        brandAdapter = new BrandAdapter<>(getContext());
        // Each call replaces any earlier brand adapter, and the listener is attached only after
        // the items are in place.
        brandAdapter.addAllWithDummy(brands);

        Spinner spinner = brandCell.getSpinner();
        spinner.setAdapter(brandAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Brand brand = (Brand) parent.getItemAtPosition(position);
                // Null items are skipped rather than passed to selectBrand.
                if (brand != null) {
                    presenter.selectBrand(brand);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void refreshModels(List<String> models, String selectedModel) {
        // The list is cleared before refilling so that models from a previously chosen brand do
        // not remain.
        modelAdapter.clear();
        modelAdapter.addAllWithDummy(models);
        modelAdapter.notifyDataSetChanged();

        // The spinner is moved to selectedModel after the refill, because positions from the old
        // list no longer apply.
        int position = modelAdapter.getPosition(selectedModel);
        modelCell.getSpinner().setSelection(position);
    }

    /*
     * These are all of the user visible elements that are externally settable
     */

    public void setBaseDistance(double baseDistance) {
        // Formatted by RKDisplayUtils with the same arguments the starting distance activity uses
        // for its own label.
        startingDistanceCell.getSecondLineTextView().setText(
                RKDisplayUtils.formatDistanceWholeNumTrimmed(getContext(), baseDistance, 0, true, true)
        );
    }

    public void setBrand(Brand brand) {
        // A brand whose string form is empty shows the hint, just like a null brand.
        boolean brandValueEmpty = (brand == null || TextUtils.isEmpty(brand.toString()));

        brandCell.getSecondLineTextView().setText(brandValueEmpty ? brandDefaultString : brand.toString());
    }

    public void setLifespan(String lifespan) {
        // Unlike the other setters, an empty lifespan is shown as given, with no hint.
        lifespanCell.getSecondLineTextView().setText(lifespan);
    }

    public void setModel(String model) {
        boolean modelValueEmpty = TextUtils.isEmpty(model);
        modelCell.getSecondLineTextView().setText(modelValueEmpty ? modelDefaultString : model);
    }

    public void setNickname(String nickname) {
        boolean nicknameValueEmpty = TextUtils.isEmpty(nickname);
        nicknameCell.getSecondLineTextView().setText(nicknameValueEmpty ? nicknameDefaultString : nickname);
    }

    /*
     * Sets the presenter and initializes the controls that depend on it
     */

    public void setPresenter(BrowseShoePresenter presenter) {
        // Stored before presenterSet so that every control built there calls this presenter.
        this.presenter = presenter;
        presenterSet();
    }
}
