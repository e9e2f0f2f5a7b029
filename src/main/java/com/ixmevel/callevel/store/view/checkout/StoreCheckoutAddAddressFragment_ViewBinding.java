/*
 * Binds the add-address checkout fragment's layout to its fields and click handler, and later
 * undoes that binding through ButterKnife's Unbinder contract. The constructor finds each view by
 * id in the inflated source view and stores it in a field of the target fragment. It must
 * therefore run after inflation and before the fragment reads any of those fields. The title bar
 * and the title back button also get listeners, and both listeners call the fragment's single
 * onClick method. Those two views are kept in private fields so unbind can detach their listeners,
 * and unbind reverses all of this work in one pass that may run only once per binding.
 */
package com.ixmevel.callevel.store.view.checkout;

import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.R;

public class StoreCheckoutAddAddressFragment_ViewBinding<T extends StoreCheckoutAddAddressFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled in. unbind sets it to null, and that null is how a second
     * unbind call is detected.
     */
    protected T target;

    /**
     * Title bar view, kept only so unbind can remove its click listener, because by then the
     * fragment's own field has already been nulled.
     */
    private View view2131362064;

    /**
     * Back button view, held for the same reason as the title bar reference.
     */
    private View view2131363454;

    public StoreCheckoutAddAddressFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each findRequired call throws an IllegalStateException naming the quoted field when the
        // id is missing from source or the view has another class. A layout change that drops or
        // retypes one of these ids therefore fails here at bind time, not later as a null field.
        target.view = Utils.findRequiredViewAsType(source, R.id.store_shipping_layout, "field 'view'", RelativeLayout.class);
        // The title bar is looked up untyped first so the same View can be cast into the field and
        // also given a listener.
        view = Utils.findRequiredView(source, R.id.checkout_title_bar, "field 'checkoutTitleBar' and method 'onClick'");
        target.checkoutTitleBar = Utils.castView(view, R.id.checkout_title_bar, "field 'checkoutTitleBar'", RelativeLayout.class);
        view2131362064 = view;
        // Tapping the bar and tapping the back button both end in target.onClick, which takes no
        // view argument, so that method cannot tell which of the two was pressed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.store_checkout_title_back_button, "field 'storeCheckoutTitleBackButton' and method 'onClick'");
        target.storeCheckoutTitleBackButton = Utils.castView(view, R.id.store_checkout_title_back_button, "field 'storeCheckoutTitleBackButton'", ImageButton.class);
        view2131363454 = view;
        // Same wiring as the title bar, leading to the same onClick method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // The remaining views get field assignments only, with no listeners. The class passed with
        // each id must match both the widget in the layout and the declared type of the fragment
        // field; for example, the store_address_* ids fill LinearLayout fields.
        target.storeCheckoutTitle = Utils.findRequiredViewAsType(source, R.id.store_checkout_title, "field 'storeCheckoutTitle'", TextView.class);
        target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.first_name_edit, "field 'firstNameEditText'", TextInputEditText.class);
        target.firstNameCell = Utils.findRequiredViewAsType(source, R.id.first_name_cell, "field 'firstNameCell'", RelativeLayout.class);
        target.lastNameCell = Utils.findRequiredViewAsType(source, R.id.last_name_cell, "field 'lastNameCell'", RelativeLayout.class);
        target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.last_name_edit, "field 'lastNameEditText'", TextInputEditText.class);
        target.streetAddressCell = Utils.findRequiredViewAsType(source, R.id.stotre_street_address_cell, "field 'streetAddressCell'", RelativeLayout.class);
        target.zipcodeCell = Utils.findRequiredViewAsType(source, R.id.store_zipcode_cell, "field 'zipcodeCell'", RelativeLayout.class);
        target.cityCell = Utils.findRequiredViewAsType(source, R.id.store_city_cell, "field 'cityCell'", RelativeLayout.class);
        target.storeAddressNameCell = Utils.findRequiredViewAsType(source, R.id.store_address_name, "field 'storeAddressNameCell'", LinearLayout.class);
        target.streetAddressEditText = Utils.findRequiredViewAsType(source, R.id.store_street_address_edit, "field 'streetAddressEditText'", TextInputEditText.class);
        target.aptNumberEditText = Utils.findRequiredViewAsType(source, R.id.apt_number_edit, "field 'aptNumberEditText'", TextInputEditText.class);
        target.storeAddressStreetCell = Utils.findRequiredViewAsType(source, R.id.store_address_street, "field 'storeAddressStreetCell'", LinearLayout.class);
        target.zipcodeEditText = Utils.findRequiredViewAsType(source, R.id.store_zipcode_edit, "field 'zipcodeEditText'", TextInputEditText.class);
        target.cityEditText = Utils.findRequiredViewAsType(source, R.id.store_city_edit, "field 'cityEditText'", TextInputEditText.class);
        target.storeAddressZipCityCell = Utils.findRequiredViewAsType(source, R.id.store_address_zipcode_city, "field 'storeAddressZipCityCell'", LinearLayout.class);
        target.countriesSpinner = Utils.findRequiredViewAsType(source, R.id.store_countries_spinner, "field 'countriesSpinner'", Spinner.class);
        target.provinceSpinner = Utils.findRequiredViewAsType(source, R.id.store_province_spinner, "field 'provinceSpinner'", Spinner.class);
        target.storeCountryStateCell = Utils.findRequiredViewAsType(source, R.id.store_country_state_cell, "field 'storeCountryStateCell'", LinearLayout.class);
        target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'contentScrollView'", ScrollView.class);
        target.storeStateCell = Utils.findRequiredViewAsType(source, R.id.store_state_cell, "field 'storeStateCell'", RelativeLayout.class);
        target.storeCountriesCell = Utils.findRequiredViewAsType(source, R.id.store_countries_cell, "field 'storeCountriesCell'", RelativeLayout.class);
        target.useAddressForBillingCell = Utils.findRequiredViewAsType(source, R.id.use_address_for_billing_cell, "field 'useAddressForBillingCell'", RelativeLayout.class);
        target.useAddressCheckbox = Utils.findRequiredViewAsType(source, R.id.use_address_checkbox, "field 'useAddressCheckbox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call, made after this.target was cleared, throws instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping every field reference lets the fragment's old view tree be collected once its
        // view is destroyed. The fragment must not read these fields again until a new binding is
        // made.
        target.view = null;
        target.checkoutTitleBar = null;
        target.storeCheckoutTitleBackButton = null;
        target.storeCheckoutTitle = null;
        target.firstNameEditText = null;
        target.firstNameCell = null;
        target.lastNameCell = null;
        target.lastNameEditText = null;
        target.streetAddressCell = null;
        target.zipcodeCell = null;
        target.cityCell = null;
        target.storeAddressNameCell = null;
        target.streetAddressEditText = null;
        target.aptNumberEditText = null;
        target.storeAddressStreetCell = null;
        target.zipcodeEditText = null;
        target.cityEditText = null;
        target.storeAddressZipCityCell = null;
        target.countriesSpinner = null;
        target.provinceSpinner = null;
        target.storeCountryStateCell = null;
        target.contentScrollView = null;
        target.storeStateCell = null;
        target.storeCountriesCell = null;
        target.useAddressForBillingCell = null;
        target.useAddressCheckbox = null;

        // Listeners are removed through the private references because the fragment fields were
        // nulled just above. This also releases the anonymous listeners, which capture the final
        // target.
        view2131362064.setOnClickListener(null);
        view2131362064 = null;
        view2131363454.setOnClickListener(null);
        view2131363454 = null;

        // Clearing target last marks the binding as spent for the check at the start of unbind.
        this.target = null;
    }
}
