// Stand-in for the Shopify Mobile Buy SDK (not served here): the members the app calls, own code.
package com.shopify.buy.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The variants the user is buying, one line per variant. */
public class Cart {

    private final List<CartLineItem> lineItems = new ArrayList<>();

    public List<CartLineItem> getLineItems() { return lineItems; }

    /** One more of the variant: a new line, or one more on its line. */
    public void addVariant(ProductVariant variant) {
        CartLineItem line = find(variant);
        if (line == null) {
            lineItems.add(new CartLineItem(variant, 1));
        } else {
            line.setQuantity(line.getQuantity() + 1);
        }
    }

    /** Sets the variant's quantity; 0 or less removes its line. */
    public void setVariantQuantity(ProductVariant variant, long quantity) {
        CartLineItem line = find(variant);
        if (quantity <= 0) {
            if (line != null) {
                lineItems.remove(line);
            }
        } else if (line == null) {
            lineItems.add(new CartLineItem(variant, quantity));
        } else {
            line.setQuantity(quantity);
        }
    }

    private CartLineItem find(ProductVariant variant) {
        for (Iterator<CartLineItem> it = lineItems.iterator(); it.hasNext(); ) {
            CartLineItem line = it.next();
            Long id = line.getVariantId();
            if (id == null ? variant.getId() == null : id.equals(variant.getId())) {
                return line;
            }
        }
        return null;
    }
}
