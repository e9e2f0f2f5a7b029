package com.ixmevel.callevel.store.view.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.store.view.StoreProductActivity;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * A product added to the bag opens the checkout; its address page takes the user's address and goes
 * back to the summary, whose payment cell opens the card step with the address's name on the card.
 */
@RunWith(AndroidHostRunner.class)
public class StoreCheckoutTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 60_000; !condition.getAsBoolean()
                && System.currentTimeMillis() < deadline; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theAddressPageLeadsOnToTheCardStep() throws Exception {
        server.addShopProduct(Map.of("productId", 4401, "title", "Trail Runner", "handle", "trail-runner",
                "bodyHtml", "<p>Light on rocks.</p>", "productType", "Shoes", "tags", List.of(),
                "images", List.of(Map.of("src", "https://img.example/4401-blue.png", "variantIds", List.of())),
                "variants", List.of(Map.of("id", 44011, "productId", 4401, "productTitle", "Trail Runner",
                        "title", "Blue / 9", "sku", "TR-BLUE-9", "price", "120.00", "available", true,
                        "optionValues", List.of(Map.of("name", "Color", "value", "Blue"), Map.of("name", "Size", "value", "9"))))));
        server.addStoreShippingCountry(Map.of("code", "CA", "id", 2, "name", "Canada", "tax", 0.0, "taxName", "GST",
                "provinces", List.of(Map.of("code", "ON", "countryId", 2, "id", 21, "name", "Ontario"),
                        Map.of("code", "BC", "countryId", 2, "id", 22, "name", "British Columbia"))));
        server.addStoreShippingCountry(Map.of("code", "NO", "id", 3, "name", "Norway", "tax", 0.0,
                "taxName", "VAT", "provinces", List.of()));
        StoreProductActivity product = Robolectric.buildActivity(StoreProductActivity.class, StoreProductActivity.createIntent(
                RuntimeEnvironment.getApplication(), "4401", Optional.absent(), "Store", Optional.absent(), Optional.absent(),
                Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent())).setup().get();
        TextView name = product.findViewById(R.id.txt_view_product_title);
        waitFor(() -> !name.getText().toString().isEmpty());

        ((AdapterView<?>) ((ViewGroup) product.findViewById(R.id.container_size_selection_grid_view)).getChildAt(0))
                .performItemClick(null, 0, 0);
        product.findViewById(R.id.footer_main_layout).performClick();
        waitFor(() -> shadowOf(product).peekNextStartedActivityForResult() != null);
        Intent toCheckout = shadowOf(product).getNextStartedActivityForResult().intent;
        StoreCheckoutActivity checkout = Robolectric.buildActivity(StoreCheckoutActivity.class, toCheckout).setup().get();
        waitFor(() -> checkout.findViewById(R.id.address_cell) != null);

        checkout.findViewById(R.id.address_cell).performClick();
        waitFor(() -> checkout.findViewById(R.id.store_province_spinner) != null
                && "Ontario".equals(((AdapterView<?>) checkout.findViewById(R.id.store_province_spinner)).getSelectedItem()));
        ((AdapterView<?>) checkout.findViewById(R.id.store_countries_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((TextView) checkout.findViewById(R.id.first_name_edit)).setText("Ada");
        ((TextView) checkout.findViewById(R.id.last_name_edit)).setText("Lovelace");
        ((TextView) checkout.findViewById(R.id.store_street_address_edit)).setText("Bryggen 12");
        ((TextView) checkout.findViewById(R.id.store_city_edit)).setText("Bergen");
        ((TextView) checkout.findViewById(R.id.store_zipcode_edit)).setText("5019");
        checkout.findViewById(R.id.primary_cta).performClick();
        waitFor(() -> checkout.findViewById(R.id.store_checkout_payment_method_cell) != null);
        Map<?, ?> shipTo = (Map<?, ?>) server.shopCheckouts().get(0).get("shippingAddress");
        assertEquals("Norway", shipTo.get("country"));
        assertNull(shipTo.get("province"));

        checkout.findViewById(R.id.store_checkout_payment_method_cell).performClick();
        waitFor(() -> checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof StoreCheckoutNewCreditCardFragment);
        Fragment card = checkout.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(card::isResumed);

        assertTrue("the card step is not showing", card.isResumed());
        assertEquals("Ada Lovelace", ((StoreCreditCardCell) checkout.findViewById(R.id.name_cell_view)).editText.getText().toString());

        checkout.findViewById(R.id.expiration_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog expiry = ((com.ixmevel.callevel.dialog.MonthYearPickerDialog) checkout.getFragmentManager().findFragmentByTag("MonthYearPickerDialog")).getDialog();
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        ((android.widget.NumberPicker) expiry.findViewById(R.id.picker_year)).setValue(year);
        ((android.widget.NumberPicker) expiry.findViewById(R.id.picker_month)).setValue(12);
        expiry.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12/" + year, ((TextView) checkout.findViewById(R.id.expiration_text_view)).getText().toString());
    }
}
