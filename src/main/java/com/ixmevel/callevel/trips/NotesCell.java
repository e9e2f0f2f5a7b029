/*
 * Drives the notes section of a status update: the read-only notes text, the editable notes field
 * and one photo thumbnail with a count badge. setPhotos stores the status updates in an
 * ImageAddressRepository, then chooses which address to show and starts a Glide load. That load
 * switches the cell between a loading state (spinner only) and a loaded state (photo plus badge).
 * A tap on the thumbnail opens PhotoViewerActivity with every stored address, unless a caller
 * replaces the click listener. The repository is owned by this cell and persists across setPhotos
 * calls until clearPhotoAddressRepository resets it.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixmevel.callevel.photo.PhotoViewerActivity;
import com.ixmevel.callevel.trips.imageLoad.ImageAddressRepository;
import com.ixmevel.callevel.trips.imageLoad.ImageRepository;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.ui.BaseEditText;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class NotesCell implements View.OnClickListener {

    private final Context context;
    private final TextView notesTextView;
    private final ImageView notesIcon;
    private final BaseEditText editNotesView;
    private final TextView imageCountTextView;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    /**
     * Created once in the constructor and shared by setPhotos, onClick, the loading-view helpers
     * and the getters, so they all see the same photo set.
     */
    private final ImageRepository imageAddressRepository;

    public NotesCell(final Context context, final View container) {
        this.context = context;

        notesTextView = container.findViewById(com.ixmevel.callevel.pro.R.id.notesText);
        notesIcon = container.findViewById(com.ixmevel.callevel.pro.R.id.notesIcon);
        editNotesView = container.findViewById(com.ixmevel.callevel.pro.R.id.editNotesText);
        imageCountTextView = container.findViewById(com.ixmevel.callevel.pro.R.id.imageCount);
        imageView = container.findViewById(com.ixmevel.callevel.pro.R.id.imageView);
        progressBar = container.findViewById(com.ixmevel.callevel.pro.R.id.progressBar);

        // A View holds a single OnClickListener, so setImageViewOnClickListenerOverride, or
        // subscribing to notesCellImageViewClicks (RxBinding installs its own listener), replaces
        // this default.
        imageView.setOnClickListener(this);
        imageAddressRepository = new ImageAddressRepository();
    }

    /**
     * Hides the thumbnail and badge while loading, then restores them from whichever listener
     * callback runs. Both callbacks return false, so Glide still places the resource, or its
     * failure handling, into imageView.
     */
    private void downloadPhoto(String photoAddress) {
        showPhotoLoadingView();

        Glide.with(context)
                .load(photoAddress)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        // On failure the view is shown again but the badge stays hidden, because
                        // the count is only meaningful next to a loaded photo.
                        hideProgressBar();
                        hidePhotoNumberOverlay();
                        setImageViewVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                        hidePhotoLoadingView();
                        return false;
                    }
                })
                .into(imageView);
    }

    private void hidePhotoNumberOverlay() {
        imageCountTextView.setVisibility(View.GONE);
    }

    private void hideProgressBar() {
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showPhotoLayoutAndPhotoNumberOverlay(int imageCount) {
        setImageViewVisibility(View.VISIBLE);
        showPhotoNumberOverlay(imageCount);
    }

    /**
     * The badge appears only for two or more photos. For zero or one it is left in whatever state
     * it had, so it is not hidden here.
     */
    private void showPhotoNumberOverlay(int imageCount) {
        if(imageCount > 1) {
            imageCountTextView.setVisibility(View.VISIBLE);
            imageCountTextView.setText(String.valueOf(imageCount));
        }
    }

    public void clearPhotoAddressRepository() {
        imageAddressRepository.clearPhotoAddresses();
        imageAddressRepository.clearStatusUpdatePhotoList();
        // An empty hero address is what setPhotos reads, via TextUtils.isEmpty, as having no hero
        // photo.
        imageAddressRepository.setHeroPhotoAddress("");
    }

    public void disableImageViewClicks() {
        imageView.setClickable(false);
    }

    public void enableImageViewClicks() {
        imageView.setClickable(true);
    }

    public String getEditNotesText() {
        return editNotesView.getText().toString();
    }

    public int getImageViewId() {
        return imageView.getId();
    }

    public List<StatusUpdate> getPhotoStatusUpdateList() {
        return imageAddressRepository.getStatusUpdatePhotoList();
    }

    public void hidePhotoLoadingView() {
        hideProgressBar();
        setImageViewVisibility(View.VISIBLE);
        // The badge is recomputed from the repository's current address count, for example "3"
        // after three photos, because showPhotoLoadingView hid it.
        showPhotoNumberOverlay(imageAddressRepository.getPhotoAddressees().size());
    }

    public Observable<Object> notesCellImageViewClicks() {
        return RxView.clicks(imageView);
    }

    @Override
    public void onClick(View v) {
        // This guard matters because this listener can be set on other views; clicks from any
        // other view do nothing.
        if(v == imageView) {
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putParcelableArrayListExtra("photoAddressList", (ArrayList<? extends Parcelable>) imageAddressRepository.getPhotoAddressesAsUri());
            context.startActivity(intent);
        }
    }

    public void setEditNotesHint(CharSequence hint) {
        editNotesView.setHint(hint);
    }

    public void setEditNotesText(CharSequence text) {
        editNotesView.setText(text);
    }

    public void setEditNotesVisibility(int visibility) {
        // Showing the edit field also hides the notes icon. Other visibility values leave the icon
        // as it was.
        if(visibility == View.VISIBLE) {
            notesIcon.setVisibility(View.GONE);
        }
        editNotesView.setVisibility(visibility);
    }

    public void setImageViewOnClickListenerOverride(View.OnClickListener listener) {
        imageView.setOnClickListener(listener);
    }

    public void setImageViewVisibility(int visibility) {
        if(imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    public void setNotesText(int resId) {
        notesTextView.setText(resId);
    }

    public void setNotesText(CharSequence text) {
        notesTextView.setText(text);
    }

    public void setNotesVisibility(int visibiltiy) {
        notesTextView.setVisibility(visibiltiy);
    }

    /**
     * The hero address takes priority. Without one, the last address in the repository is shown
     * instead. For example, three photos with no hero set the badge to "3" and load the last
     * photo. When both addresses are empty, the views are left unchanged.
     */
    public void setPhotos(List<StatusUpdate> statusUpdates) {
        imageAddressRepository.setPhotoLists(statusUpdates);

        if(!TextUtils.isEmpty(imageAddressRepository.getHeroPhotoAddress())) {
            showPhotoLayoutAndPhotoNumberOverlay(imageAddressRepository.getPhotoAddressees().size());
            downloadPhoto(imageAddressRepository.getHeroPhotoAddress());
        } else {
            String photoAddress = imageAddressRepository.getLastPhotoAddress();
            if(!photoAddress.equals("")) {
                showPhotoLayoutAndPhotoNumberOverlay(imageAddressRepository.getPhotoAddressees().size());
                downloadPhoto(photoAddress);
            }
        }
    }

    public void showPhotoLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        imageCountTextView.setVisibility(View.GONE);
    }
}
