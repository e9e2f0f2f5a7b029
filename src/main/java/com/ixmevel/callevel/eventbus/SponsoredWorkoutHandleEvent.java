/*
 * An event that carries a Gson JsonArray of promotions from whoever posts it to its subscribers,
 * as given.
 */
package com.ixmevel.callevel.eventbus;

import com.google.gson.JsonArray;

public class SponsoredWorkoutHandleEvent {
    private JsonArray promotions = null;

    public SponsoredWorkoutHandleEvent(JsonArray promotions) {
        this.promotions = promotions;

    }
    public JsonArray getPromotions() {
        return promotions;
    }
}
