/*
 * Mirrors a fixed set of view ids from the app's R class under the same names, grouped in a nested
 * id class just as R groups them, so code that names R2.id.x gets the value of R.id.x.
 */
package com.ixmevel.callevel;

import com.ixmevel.callevel.pro.R;

/**
 * The resource ids that ButterKnife bindings in annotations name through R2 (compile-time
 * constants): each stands for the same id of R.
 */
public final class R2 {
    /**
     * Private so the holder class is never instantiated; only its static constants are used.
     */
    private R2() {
    }

    public static final class id {
        /**
         * Likewise private: the nested class only carries constants.
         */
        private id() {
        }

        /**
         * Each field copies the R.id field of the same name, so a renamed or removed layout id
         * breaks the build here rather than at runtime.
         */
        public static final int billing_address_text = R.id.billing_address_text;
        public static final int card_number_cell_view = R.id.card_number_cell_view;
        public static final int ccv_cell_view = R.id.ccv_cell_view;
        public static final int center_layout = R.id.center_layout;
        public static final int credit_card_billing_address_cell = R.id.credit_card_billing_address_cell;
        public static final int credit_card_billing_address_title = R.id.credit_card_billing_address_title;
        public static final int credit_card_cell_view = R.id.credit_card_cell_view;
        public static final int credit_card_or = R.id.credit_card_or;
        public static final int expiration_text_view = R.id.expiration_text_view;
        public static final int loading_view = R.id.loading_view;
        public static final int name_cell_view = R.id.name_cell_view;
        public static final int save_button = R.id.save_button;
        public static final int scan_credit_card = R.id.scan_credit_card;
        public static final int scrollview = R.id.scrollview;
        public static final int share_button = R.id.share_button;
        public static final int store_checkout_back = R.id.store_checkout_back;
        public static final int store_checkout_title = R.id.store_checkout_title;
        public static final int store_checkout_title_bar = R.id.store_checkout_title_bar;
        public static final int view = R.id.view;
    }
}
