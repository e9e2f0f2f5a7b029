package com.ixmevel.callevel.store.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.store.interfaces.IStoreCart;
import com.ixmevel.callevel.store.interfaces.IStoreProductVariant;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StandInServer;

/**
 * A store product opened by its id, with the staging server chosen (the developer settings' Server
 * row): the product comes from the shop that the server keeps, and its page shows the shop's name for
 * it and its colour, and stays open. A product of two sizes: Add to bag with no size picked marks the
 * size row and adds nothing; with a size picked it puts that variant in the bag. A sold-out product
 * reads Product not available and a tap adds nothing.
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

    private static Map<String, Object> variant(long productId, long id, String size, boolean available) {
        return Map.of("id", id, "productId", productId, "productTitle", "Trail Runner", "title", "Blue / " + size,
                "sku", "TR-BLUE-" + size, "price", "120.00", "available", available,
                "optionValues", List.of(Map.of("name", "Color", "value", "Blue"), Map.of("name", "Size", "value", size)));
    }

    private static Map<String, Object> product(long id, boolean available, String... sizes) {
        List<Map<String, Object>> variants = new ArrayList<>();
        for (String size : sizes) {
            variants.add(variant(id, id * 10 + variants.size() + 1, size, available));
        }
        return Map.of("productId", id, "title", "Trail Runner", "handle", "trail-runner-" + id,
                "bodyHtml", "<p>Light on rocks.</p>", "productType", "Shoes", "tags", List.of(),
                "images", List.of(Map.of("src", "https://img.example/" + id + "-blue.png", "variantIds", List.of())),
                "variants", variants);
    }

    private static StoreProductActivity open(String productId) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        StoreProductActivity page = Robolectric.buildActivity(StoreProductActivity.class, StoreProductActivity.createIntent(app, productId,
                Optional.absent(), "Store", Optional.absent(), Optional.absent(), Optional.absent(), Optional.absent(),
                Optional.absent(), Optional.absent())).setup().get();
        TextView name = page.findViewById(R.id.txt_view_product_title);
        for (long deadline = System.currentTimeMillis() + 60_000; name.getText().toString().isEmpty() && !page.isFinishing()
                && System.currentTimeMillis() < deadline; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /**
     * Blue picked in the colour row. As on a phone, whose page is drawn before the shop answers, the image
     * pager's page is then built before the buy button is set, and the button is as checkAvailability sets it.
     */
    private static void pickColour(StoreProductActivity page) {
        tap(((ViewGroup) page.findViewById(R.id.recycler_view_color_selection)).getChildAt(0));
    }

    /** A tap, and the main thread's work after it (the click debouncer's re-enabling among it). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> skus(IStoreCart bag) {
        return bag.getVariants().stream().map(IStoreProductVariant::sku).collect(Collectors.toList());
    }

    @Test
    public void aProductOfTheShopOpensWithItsNameAndColourAndGoesToTheBagInTheSizePicked() throws Exception {
        server.addShopProduct(product(4401, true, "9", "10"));
        server.addShopProduct(product(4402, false, "9"));
        RKURLCreator.switchServer(server.getPort());
        IStoreCart bag = StoreManager.getInstance().getShoppingCart().get();

        // Sold out: the button reads Product not available and a tap adds nothing.
        StoreProductActivity soldOut = open("4402");
        pickColour(soldOut);
        assertEquals(soldOut.getString(R.string.store_product_not_available),
                ((TextView) soldOut.findViewById(R.id.add_to_bag_text)).getText().toString());
        tap(soldOut.findViewById(R.id.footer_main_layout));
        assertEquals(List.of(), skus(bag));

        StoreProductActivity page = open("4401");
        assertFalse("the product page closed", page.isFinishing());
        assertEquals("Trail Runner", ((TextView) page.findViewById(R.id.txt_view_product_title)).getText().toString());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.txt_view_selected_product_color)).getText().toString());

        // No size picked: the button reads Add to bag, and a tap marks the size row and adds nothing.
        pickColour(page);
        assertEquals(page.getString(R.string.story_product_add_to_bag),
                ((TextView) page.findViewById(R.id.add_to_bag_text)).getText().toString());
        View addToBag = page.findViewById(R.id.footer_main_layout);
        View sizeRow = page.findViewById(R.id.relative_layout_size_container);
        tap(addToBag);
        assertNotNull("the size row is not marked", sizeRow.getBackground());
        assertEquals(R.drawable.error_border, shadowOf(sizeRow.getBackground()).getCreatedFromResId());
        assertEquals(List.of(), skus(bag));

        // Size 10 picked in the size picker (the row opens it): Add to bag puts that variant in the bag.
        tap(sizeRow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdapterView<?> sizes = (AdapterView<?>) ((ViewGroup) page.findViewById(R.id.container_size_selection_grid_view)).getChildAt(0);
        sizes.performItemClick(sizes.getChildAt(1), 1, sizes.getItemIdAtPosition(1));
        assertEquals("10", ((TextView) page.findViewById(R.id.txt_view_selected_size)).getText().toString());
        tap(addToBag);
        assertEquals(List.of("TR-BLUE-10"), skus(bag));
        assertEquals(1, (int) bag.getItemCount());
    }
}
