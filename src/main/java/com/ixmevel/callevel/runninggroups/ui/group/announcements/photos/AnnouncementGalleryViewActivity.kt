/*
 * Shows announcement images in a full-screen pager, opened on the image that was tapped. onCreate
 * reads the URL extras first and only then builds the adapter, because setupAdapter depends on
 * both imageUrls and selectedUrl. The adapter reports swipes through an event stream, which is
 * observed on the main thread and kept in autoDisposable.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.photos

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixmevel.callevel.pro.databinding.ActivityAnnouncementGalleryViewBinding
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers

class AnnouncementGalleryViewActivity : BaseActivity() {

    private lateinit var binding: ActivityAnnouncementGalleryViewBinding
    private lateinit var selectedUrl: String
    private lateinit var imageUrls: List<String>
    private lateinit var adapter: AnnouncementGalleryPagerAdapter

    companion object {
        /**
         * These extra keys must match the ones getImages reads back.
         */
        fun newIntent(context: Context, selectedUrl: String, imageUrls: ArrayList<String>): Intent {
            val intent = Intent(context, AnnouncementGalleryViewActivity::class.java)
            intent.putExtra("selectedUrl", selectedUrl)
            intent.putStringArrayListExtra("imageUrls", imageUrls)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnnouncementGalleryViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getImages()
        setupAdapter()
    }

    private fun getImages() {
        // orEmpty turns a missing extra into an empty string or an empty list, so the lateinit
        // fields are always set before setupAdapter runs.
        selectedUrl = intent.getStringExtra("selectedUrl").orEmpty()
        imageUrls = intent.getStringArrayListExtra("imageUrls").orEmpty()
    }

    private fun setupAdapter() {
        adapter = AnnouncementGalleryPagerAdapter(this, imageUrls)
        binding.viewPager.adapter = adapter
        // indexOf picks the first match, and gives -1 if selectedUrl is missing or empty. Passing
        // false opens the pager on that page without a scroll animation.
        binding.viewPager.setCurrentItem(imageUrls.indexOf(selectedUrl), false)
        // Swiping up and swiping down both close the gallery.
        autoDisposable.add(
            adapter.getEventsObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    when (event) {
                        is AnnouncementGalleryPagerAdapter.AdapterEvents.OnSwipedUp -> {
                            finish()
                        }
                        is AnnouncementGalleryPagerAdapter.AdapterEvents.OnSwipedDown -> {
                            finish()
                        }
                    }
                }
        )
    }
}
