/*
 * onCreate binds the views, sets the toolbar, and gives the RecyclerView an adapter that reads the
 * shared products list. It then subscribes to page 1 from StoreManager on an IO thread and appends
 * the results on the main thread before refreshing the whole list. onDestroy cancels that
 * subscription.
 */
package com.ixmevel.callevel.store.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.store.interfaces.IStoreProduct;
import com.ixmevel.callevel.store.model.StoreManager;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * The shop's products, a page at a time (the store front's product list), each with its name and
 * price; a tap opens the product page.
 */
public class StoreProductListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.product_list_recycler_view)
    RecyclerView productListRecyclerView;

    /**
     * The adapter and the subscription share this list. It changes only on the main thread through
     * observeOn, and it stays empty until the page arrives.
     */
    private final List<IStoreProduct> products = new ArrayList<>();
    private Subscription productsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_product_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        productListRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productListRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Uses the platform two-line row: text1 holds the name and text2 the price.
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final IStoreProduct product = products.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(product.name());
                ((TextView) holder.itemView.findViewById(android.R.id.text2))
                        .setText(RKDisplayUtils.formatPrice(product.getPrice().or(0.0)));
                // Holders are recycled, so the listener is set again on every bind, capturing this
                // position's product.
                holder.itemView.setOnClickListener(v -> {
                    // The key is the store type's handle joined directly to the product handle
                    // with no separator, so "a" and "b" give "ab". When no intent is returned, the
                    // tap does nothing.
                    Optional<Intent> intent = StoreProductActivity.createIntent(StoreProductListActivity.this,
                            StoreManager.getInstance().getStoreType().getHandle() + product.getHandle(), "Product List");
                    if (intent.isPresent()) {
                        startActivity(intent.get());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return products.size();
            }
        });
        // Only page 1 is requested, and page.first supplies the products that are added.
        productsSubscription = StoreManager.getInstance().getProducts(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    // Every emission appends without removing duplicates, so a source that emits
                    // twice shows its rows twice.
                    products.addAll(page.first);
                    productListRecyclerView.getAdapter().notifyDataSetChanged();
                }, e -> LogUtil.e("StoreProductListActivity", e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that comes before the subscription was assigned.
        // Unsubscribing stops the callback from touching this activity's views after it is
        // destroyed.
        if (productsSubscription != null) {
            productsSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
