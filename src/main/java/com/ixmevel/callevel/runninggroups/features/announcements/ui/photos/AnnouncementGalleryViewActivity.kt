/*
 * Shows announcement images full screen in a pager, starting at the image the caller selected, and
 * closes when the user swipes up or down on a photo. newIntent packs the selected URL and the full
 * list into extras; onCreate reads them back before building the adapter, and that order is
 * required because setupAdapter uses both fields. Swipe events from the adapter are observed on
 * the main thread, with the subscription added to autoDisposable.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.runninggroups.databinding.ActivityRgAnnouncementGalleryViewBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

class AnnouncementGalleryViewActivity : BaseActivity() {
    private lateinit var binding: ActivityRgAnnouncementGalleryViewBinding
    private lateinit var adapter: AnnouncementGalleryPagerAdapter
    private lateinit var selectedUrl: String
    private lateinit var imageUrls: List<String>

    companion object {
        private const val SELECTED_URL_KEY = "selectedUrl"
        private const val IMAGE_URLS_KEY = "imageUrls"

        // selectedUrl is looked up in imageUrls to choose the opening page, so it should be one of
        // the list's entries.
        fun newIntent(context: Context, selectedUrl: String, imageUrls: ArrayList<String>): Intent {
            val intent = Intent(context, AnnouncementGalleryViewActivity::class.java)
            intent.putExtra(SELECTED_URL_KEY, selectedUrl)
            intent.putStringArrayListExtra(IMAGE_URLS_KEY, imageUrls)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRgAnnouncementGalleryViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getImages()
        setupAdapter()
    }

    private fun getImages() {
        // Missing extras become an empty URL and an empty list, so both lateinit fields are set
        // before setupAdapter reads them.
        selectedUrl = intent.getStringExtra(SELECTED_URL_KEY).orEmpty()
        imageUrls = intent.getStringArrayListExtra(IMAGE_URLS_KEY) ?: listOf()
    }

    private fun setupAdapter() {
        adapter = AnnouncementGalleryPagerAdapter(this, imageUrls)
        val viewPager = binding.viewPager
        viewPager.adapter = adapter

        // Example: with three URLs and the second one selected, the pager opens on position 1
        // without a scroll animation.
        val currentPosition = imageUrls.indexOf(selectedUrl)
        viewPager.setCurrentItem(currentPosition, false)
        val disposable = adapter.getEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Both swipe directions close the gallery.
                when (it) {
                    is AnnouncementGalleryPagerAdapter.AdapterEvents.OnSwipedDown -> finish()
                    is AnnouncementGalleryPagerAdapter.AdapterEvents.OnSwipedUp -> finish()
                }
            }
        autoDisposable.add(disposable)
    }
}
