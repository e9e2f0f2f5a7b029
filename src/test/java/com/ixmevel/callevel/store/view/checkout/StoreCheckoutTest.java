/*
 * Drives the store checkout under Robolectric against a StandInServer holding one shop product,
 * two shipping countries and one shipping rate. The main test starts at StoreProductActivity,
 * picks the only size and taps the footer, then builds StoreCheckoutActivity from the intent the
 * product screen started for a result. Inside the checkout each step is a fragment in
 * fragment_container, and the test moves between steps by clicking cells and the shared
 * primary_cta button. waitFor returns quietly after 60 seconds, so the assertions after it carry
 * any failure. Two shorter tests read the countries through StoreManager and rebuild the checkout
 * activity.
 */
package com.ixmevel.callevel.store.view.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.dialog.MonthYearPickerDialog;
import com.ixmevel.callevel.store.model.StoreCountries;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.store.view.StoreProductActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * A product added to the bag opens the checkout; its address page refuses a blank postcode with the shop's
 * error, then takes the user's address with the country picked and goes back to the summary, whose payment
 * cell opens the card step with the address's name on the card. The card, its expiry from the picker, is
 * stored with the shop and shown on the summary; Checkout is declined by the shop, which makes no order.
 */
@RunWith(AndroidHostRunner.class)
public class StoreCheckoutTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        // Every store request in the test goes to this server's port.
        RKURLCreator.switchServer(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * idleFor advances the main looper's clock by 100 ms as well as running due work, so delayed
     * posts fire; the 20 ms sleep gives background threads time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 60_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theCheckoutGoesFromTheAddressAndCardToTheShopsAnswer() throws Exception {
        // Product 4401 has a single available variant, Blue / 9, so size position 0 is that
        // variant.
        server.addShopProduct(Map.of("productId", 4401, "title", "Trail Runner", "handle", "trail-runner",
                "bodyHtml", "<p>Light on rocks.</p>", "productType", "Shoes", "tags", List.of(),
                "images", List.of(Map.of("src", "https://img.example/4401-blue.png", "variantIds", List.of())),
                "variants", List.of(Map.of("id", 44011, "productId", 4401, "productTitle", "Trail Runner",
                        "title", "Blue / 9", "sku", "TR-BLUE-9", "price", "120.00", "available", true,
                        "optionValues", List.of(Map.of("name", "Color", "value", "Blue"), Map.of("name", "Size", "value", "9"))))));
        // Canada comes first, with Ontario and British Columbia; the address page opens on it with
        // Ontario selected.
        server.addStoreShippingCountry(Map.of("code", "CA", "id", 2, "name", "Canada", "tax", 0.0, "taxName", "GST",
                "provinces", List.of(Map.of("code", "ON", "countryId", 2, "id", 21, "name", "Ontario"),
                        Map.of("code", "BC", "countryId", 2, "id", 22, "name", "British Columbia"))));
        // Norway is at position 1 and has no provinces, which is why the stored address later has
        // none.
        server.addStoreShippingCountry(Map.of("code", "NO", "id", 3, "name", "Norway", "tax", 0.0,
                "taxName", "VAT", "provinces", List.of()));
        // The only rate, so the shipping list's first row is Standard at 5.00.
        server.addShopShippingRate(Map.of("id", "standard", "title", "Standard", "price", "5.00"));
        StoreProductActivity product = Robolectric.buildActivity(StoreProductActivity.class, StoreProductActivity.createIntent(
                RuntimeEnvironment.getApplication(), "4401", Optional.absent(), "Store", Optional.absent(), Optional.absent(),
                Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent())).setup().get();
        TextView name = product.findViewById(R.id.txt_view_product_title);
        // A non-empty title means the shop's product has loaded.
        waitFor(() -> !name.getText().toString().isEmpty());

        ((AdapterView<?>) ((ViewGroup) product.findViewById(R.id.container_size_selection_grid_view)).getChildAt(0))
                .performItemClick(null, 0, 0);
        // With the size picked, the footer starts the checkout for a result.
        product.findViewById(R.id.footer_main_layout).performClick();
        // peek leaves the intent in place; the next line takes it.
        waitFor(() -> shadowOf(product).peekNextStartedActivityForResult() != null);
        Intent toCheckout = shadowOf(product).getNextStartedActivityForResult().intent;
        StoreCheckoutActivity checkout = Robolectric.buildActivity(StoreCheckoutActivity.class, toCheckout).setup().get();
        // The summary is up once its address cell exists.
        waitFor(() -> checkout.findViewById(R.id.address_cell) != null);

        checkout.findViewById(R.id.address_cell).performClick();
        // Ontario selected means the country list has loaded with Canada chosen, so switching to
        // position 1 then selects Norway.
        waitFor(() -> checkout.findViewById(R.id.store_province_spinner) != null
                && "Ontario".equals(((AdapterView<?>) checkout.findViewById(R.id.store_province_spinner)).getSelectedItem()));
        ((AdapterView<?>) checkout.findViewById(R.id.store_countries_spinner)).setSelection(1);
        // One second of looper time lets the country change's handlers run before the fields are
        // filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) checkout.findViewById(R.id.first_name_edit)).setText("Ada");
        ((TextView) checkout.findViewById(R.id.last_name_edit)).setText("Lovelace");
        ((TextView) checkout.findViewById(R.id.store_street_address_edit)).setText("Bryggen 12");
        ((TextView) checkout.findViewById(R.id.store_city_edit)).setText("Bergen");
        TextView zip = checkout.findViewById(R.id.store_zipcode_edit);
        // Submitted with the postcode still blank.
        checkout.findViewById(R.id.primary_cta).performClick();
        // Waits for either outcome, so the next assertion can report which one happened.
        waitFor(() -> zip.getError() != null || checkout.findViewById(R.id.store_checkout_payment_method_cell) != null);
        assertTrue("a blank postcode left the address page", checkout.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof StoreCheckoutAddAddressFragment);
        // getError returns a CharSequence, hence String.valueOf.
        assertEquals(checkout.getString(R.string.store_missing_zip), String.valueOf(zip.getError()));
        zip.setText("5019");
        checkout.findViewById(R.id.primary_cta).performClick();
        // With the postcode set, the address is accepted and the summary's payment cell appears.
        waitFor(() -> checkout.findViewById(R.id.store_checkout_payment_method_cell) != null);
        // Read from the first checkout the server recorded: Norway, with no province.
        Map<?, ?> shipTo = (Map<?, ?>) server.shopCheckouts().get(0).get("shippingAddress");
        assertEquals("Norway", shipTo.get("country"));
        assertNull(shipTo.get("province"));

        checkout.findViewById(R.id.store_checkout_payment_method_cell).performClick();
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof StoreCheckoutNewCreditCardFragment);
        Fragment card = checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // isResumed becomes true only once the fragment has reached the resumed state.
        waitFor(card::isResumed);

        assertTrue("the card step is not showing", card.isResumed());
        // The name on the card is filled from the address: Ada plus Lovelace.
        assertEquals("Ada Lovelace", ((StoreCreditCardCell) checkout.findViewById(R.id.name_cell_view)).editText.getText().toString());

        // The card as the user fills it in, its expiry from the picker: Done stores it with the shop and goes back.
        ((StoreCreditCardCell) checkout.findViewById(R.id.card_number_cell_view)).editText.setText("4242424242424242");
        checkout.findViewById(R.id.expiration_text_view).performClick();
        // Idling lets the picker dialog be added and shown.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found through the platform getFragmentManager, not the support one.
        Dialog expiry = ((MonthYearPickerDialog) checkout.getFragmentManager().findFragmentByTag("MonthYearPickerDialog")).getDialog();
        // Next year, so a December expiry is always ahead of today.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((NumberPicker) expiry.findViewById(R.id.picker_year)).setValue(year);
        ((NumberPicker) expiry.findViewById(R.id.picker_month)).setValue(12);
        // button1 is the dialog's positive button.
        expiry.findViewById(android.R.id.button1).performClick();
        waitFor(() -> ((TextView) checkout.findViewById(R.id.expiration_text_view)).length() > 0);
        // Month, slash, then the full year, as in 12/ followed by the year picked.
        assertEquals("12/" + year, ((TextView) checkout.findViewById(R.id.expiration_text_view)).getText().toString());
        ((StoreCreditCardCell) checkout.findViewById(R.id.ccv_cell_view)).editText.setText("123");
        // Done on the card step sends the card and goes back.
        checkout.findViewById(R.id.primary_cta).performClick();
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StoreCheckoutMainFragment
                && checkout.findViewById(R.id.store_checkout_payment_text) != null);
        assertTrue("Done stayed on the card page", checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof StoreCheckoutMainFragment);
        // VISA, then the last four digits of 4242424242424242.
        assertEquals("VISA *4242", ((TextView) checkout.findViewById(R.id.store_checkout_payment_text)).getText().toString());

        // With a shipping method picked, Checkout completes the order, which the shop declines.
        checkout.findViewById(R.id.store_checkout_shipping_method_cell).performClick();
        // The list is ready once it has at least one row.
        waitFor(() -> checkout.findViewById(R.id.shippingTypesRecycler) != null
                && ((ViewGroup) checkout.findViewById(R.id.shippingTypesRecycler)).getChildCount() > 0);
        ((ViewGroup) checkout.findViewById(R.id.shippingTypesRecycler)).getChildAt(0).performClick();
        // Back on the summary, Checkout is enabled only once address, card and shipping method are
        // all set.
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StoreCheckoutMainFragment
                && checkout.findViewById(R.id.primary_cta).isEnabled());
        assertTrue("Checkout is not enabled", checkout.findViewById(R.id.primary_cta).isEnabled());
        checkout.findViewById(R.id.primary_cta).performClick();
        // The shop's answer arrives as an alert dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no alert", declined != null && declined.isShowing());
        assertEquals(checkout.getString(R.string.store_card_declined_error), shadowOf(declined).getMessage().toString());
        // The server's record of the declined checkout has no order key.
        assertFalse("the shop made an order", server.shopCheckouts().get(0).containsKey("order"));
    }

    @Test
    public void aProvinceWithoutAShippingZoneIsAmongTheStoresCountries() {
        // The shop has no shipping zone for Quebec yet.
        Map<String, Object> quebec = new HashMap<>(Map.of("code", "QC", "countryId", 2, "id", 23, "name", "Quebec"));
        // Added after construction because Map.of rejects null values and HashMap accepts them.
        quebec.put("shippingZoneId", null);
        server.addStoreShippingCountry(Map.of("code", "CA", "id", 2, "name", "Canada", "tax", 0.0, "taxName", "GST",
                "provinces", List.of(quebec)));

        // toBlocking().first() waits for the observable's first emission.
        StoreCountries countries = StoreManager.getInstance().getCountries(RuntimeEnvironment.getApplication())
                .toBlocking().first();

        // Quebec, with no shipping zone, still appears as Canada's first province.
        assertEquals("Quebec", countries.getCountryList().get(0).getProvinces().get(0).getName());
    }

    /** The checkout's summary, shown when its screen is rebuilt (a turn of the phone), comes back with the same address. */
    @Test
    public void theCheckoutSummaryComesBackWhenTheScreenIsRebuilt() {
        // Opened with only a source extra: no product and no earlier step.
        Intent toCheckout = new Intent(RuntimeEnvironment.getApplication(), StoreCheckoutActivity.class).putExtra("source", "Store");
        // The controller is kept so that the same activity can be recreated.
        ActivityController<StoreCheckoutActivity> controller = Robolectric.buildActivity(StoreCheckoutActivity.class, toCheckout).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever address text is shown, empty or not, is the value compared after the rebuild.
        String address = ((TextView) controller.get().findViewById(R.id.address_text_view)).getText().toString();

        // Destroys the activity and builds a new one from its saved state, as a configuration
        // change does.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment summary = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The rebuilt activity must show the summary again, resumed.
        assertTrue("no summary page", summary instanceof StoreCheckoutMainFragment && summary.isResumed());
        assertEquals(address, ((TextView) controller.get().findViewById(R.id.address_text_view)).getText().toString());
    }
}
