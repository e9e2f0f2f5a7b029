package com.ixmevel.callevel.store.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StandInServer;

/**
 * A store product opened by its id, with the staging server chosen (the developer settings' Server
 * row): the product comes from the shop that the server keeps, and its page shows the shop's name for
 * it and its colour, and stays open.
 */
@RunWith(AndroidHostRunner.class)
public class ShopProductTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, Object> variant(long id, String size) {
        return Map.of("id", id, "productId", 4401, "productTitle", "Trail Runner", "title", "Blue / " + size,
                "sku", "TR-BLUE-" + size, "price", "120.00", "available", true,
                "optionValues", List.of(Map.of("name", "Color", "value", "Blue"), Map.of("name", "Size", "value", size)));
    }

    @Test
    public void aProductOfTheShopOpensWithItsNameAndColour() throws Exception {
        server.addShopProduct(Map.of("productId", 4401, "title", "Trail Runner", "handle", "trail-runner",
                "bodyHtml", "<p>Light on rocks.</p>", "productType", "Shoes", "tags", List.of(),
                "images", List.of(Map.of("src", "https://img.example/4401-blue.png", "variantIds", List.of())),
                "variants", List.of(variant(44011, "9"), variant(44012, "10"))));
        RKURLCreator.switchServer(server.getPort());
        Application app = RuntimeEnvironment.getApplication();

        StoreProductActivity page = Robolectric.buildActivity(StoreProductActivity.class, StoreProductActivity.createIntent(app, "4401",
                Optional.absent(), "Store", Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(),
                Optional.absent(), Optional.absent())).setup().get();
        TextView name = page.findViewById(R.id.txt_view_product_title);
        for (long deadline = System.currentTimeMillis() + 60_000; name.getText().toString().isEmpty() && !page.isFinishing()
                && System.currentTimeMillis() < deadline; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse("the product page closed", page.isFinishing());
        assertEquals("Trail Runner", name.getText().toString());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.txt_view_selected_product_color)).getText().toString());
    }
}
