/*
 * Sets up the shared shoe screen for editing an existing shoe. The shoe id comes from the "shoeId"
 * intent extra and is loaded through shoesManager; Shoe.defaultShoe is used instead when the id is
 * absent, empty or not found. Once the data is ready, the title shows the shoe's distance text. A
 * trash menu item opens a confirmation dialog whose delete button asks the presenter to delete the
 * shoe.
 */
package com.ixmevel.callevel.shoes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Edit a shoe and display a shoe trash icon for option to delete it
 */

public class EditShoesActivity extends ShoesActivity {

    @BindView(R.id.edit_shoe_title)
    TextView editTitle;

    private void showDeleteConfirmation() {
        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.shoes_delete_confirmation_title));
        builder.setPositiveButton(getString(R.string.global_delete), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                putAnalyticsAttribute("Action Taken", "Delete Shoe pressed");
                // This handler only requests the datastore delete; it does not close the activity
                // itself.
                presenter.deleteShoe();
            }
            
        });
        builder.setNegativeButton(getString(R.string.global_cancel), null);
        builder.show();
    }

    @Override
    protected String getButtonText() {
        return getString(R.string.shoes_save);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_shoes;
    }

    @Override
    protected Single<Shoe> getShoeObservable() {
        Bundle bundle = getIntent().getExtras();

        String editId = null;
        if (bundle != null) {
            editId = bundle.getString("shoeId");
        }

        // TextUtils.isEmpty also covers null, so a missing or empty id skips the lookup.
        if (editId != null && !TextUtils.isEmpty(editId)) {
            // When the lookup finds nothing, switchIfEmpty supplies a default shoe, and observeOn
            // delivers the result on the main thread so that views can be updated.
            return shoesManager.getShoeByIdObservable(editId).switchIfEmpty(Single.just(Shoe.defaultShoe(this)))
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Single.just(Shoe.defaultShoe(this));
        }
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.shoe-tracker.edit");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_trash_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDataReady() {
        // Calls super first so that the presenter already holds the loaded shoe before its
        // distance text is read.
        super.onDataReady();

        editTitle.setText(presenter.getCurrentShoe().getDistanceString(this));
        shoesEditorView.initStartDistanceCell(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_delete) {
            showDeleteConfirmation();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
