/*
 * Binds one feed trip item into a RecyclerView cell: owner name, attribution logo, title, activity
 * and date line, stats, avatar, likes and a carousel of photos, race data and an optional route
 * map bitmap. Each bindFeedItem call creates new PublishSubjects, routes view clicks into them
 * through subscriptions kept in one CompositeDisposable, and hands the subjects back as
 * ClickEvents for the caller to subscribe to. onRecycled clears those subscriptions and the
 * carousel adapter. When a map can be shown, the bitmap is fetched asynchronously and the carousel
 * adapter is installed only after that fetch succeeds or fails, so the carousel stays hidden until
 * then.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.friends.R
import com.ixmevel.callevel.friends.feed.domain.Like
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.maps.MapProvider
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.databinding.FeedNewActivityCellBinding
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.extensions.activityIsDistanceBased
import com.ixmevel.callevel.DefaultMapRouteDisplayScheme
import com.ixmevel.callevel.maps.TripRouteMapBitmapProvider
import com.ixmevel.callevel.VirtualRaceMapRouteDisplayScheme
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.util.TripNameGenerator
import com.ixmevel.callevel.ui.extensions.gone
import com.ixmevel.callevel.ui.extensions.loadRoundedImage
import com.ixmevel.callevel.ui.extensions.visible
import com.ixmevel.callevel.ui.other.RecycledAwareView
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The holder is reused across binds; disposable and tabLayoutMediator carry state from one bind to
 * the next and are reset in onRecycled and setupCarouselDots.
 */
class FeedViewHolder(
    private val binding: FeedNewActivityCellBinding,
    private val context: Context,
    private val mapBitmapProvider: TripRouteMapBitmapProvider
) : RecyclerView.ViewHolder(binding.root), RecycledAwareView {
    companion object {
        private const val TAG = "FeedViewHolder"
    }

    /**
     * Lazy, so the provider is consulted on first use and the result is then reused for stat
     * formatting and the long date format.
     */
    private val systemLocale by lazy { LocaleFactory.provider(context).systemLocale }
    /**
     * Holds every subscription made during a bind, including the map bitmap fetch; it is emptied
     * only in onRecycled.
     */
    private val disposable = CompositeDisposable()
    /**
     * Kept so the next setupCarouselDots call can detach the previous mediator before it attaches
     * a new one.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * The order matters: the carousel is hidden first and set up last, because its content may
     * arrive later from the map fetch. Every click handler captures this tripFeedItem, so
     * emissions always carry the item bound at that time.
     */
    fun bindFeedItem(tripFeedItem: TripFeedItemViewData): ClickEvents {

        // PublishSubjects emit only to observers already subscribed, so the caller must subscribe
        // to the returned ClickEvents before the user can tap anything.
        val baseItemClickSubject: Subject<TripFeedItemViewData> = PublishSubject.create<TripFeedItemViewData>()
        val likeButtonClickSubject: Subject<TripFeedItemViewData> = PublishSubject.create<TripFeedItemViewData>()
        val likeInfoClickSubject: Subject<TripFeedItemViewData> = PublishSubject.create<TripFeedItemViewData>()
        val commentButtonClickSubject: Subject<TripFeedItemViewData> = PublishSubject.create<TripFeedItemViewData>()
        val profileClickSubject: Subject<TripFeedItemViewData> = PublishSubject.create<TripFeedItemViewData>()
        val carouselPageSelectionSubject: Subject<CarouselPageSelectionChangeEvent> =
            PublishSubject.create<CarouselPageSelectionChangeEvent>()

        // Hides the spinner, pager and dots so the previous item's carousel never shows while this
        // item's content loads.
        resetCarouselVisibility()
        // A tap on the whole cell is reported as a base item click, the same event that carousel
        // page taps send.
        disposable.add(
            binding.root.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    baseItemClickSubject.onNext(tripFeedItem)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error in root view clicks", throwable)
                }
            )
        )
        binding.nameTextView.text = tripFeedItem.ownerName
        // The logo is shown only when the item supplies a drawable resource; otherwise it is set
        // to GONE, so a recycled cell never keeps the previous item's logo.
        binding.deviceAppAttributionLogo.let { imageView: ImageView ->
            tripFeedItem.deviceAppAttributionLogo?.let { deviceAppIcon ->
                imageView.visible()
                imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.context, deviceAppIcon))
            }.orElse {
                imageView.gone()
            }
        }
        // An empty title falls back to a name generated from the post time.
        binding.activityTitleTextView.text = tripFeedItem.title.ifEmpty {
            TripNameGenerator.tripTimeDayDisplayString(
                tripFeedItem.postTime.time,
                context
            )
        }
        setActivityText(tripFeedItem.activityType, tripFeedItem.postTime)
        setupStatsSection(tripFeedItem)
        // Loads the avatar and forwards its taps as profile clicks.
        disposable.add(
            setupProfilePic(tripFeedItem.displayAvatarUri).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        profileClickSubject.onNext(tripFeedItem)
                    },
                    { throwable ->
                        LogUtil.e(TAG, "Error in profile pic clicks", throwable)
                    }
                )
        )

        setupLikes(tripFeedItem, likeButtonClickSubject, likeInfoClickSubject)
        disposable.add(
            setupComments().subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    commentButtonClickSubject.onNext(tripFeedItem)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error in comment button clicks", throwable)
                }
            )
        )
        setupCarousel(tripFeedItem, baseItemClickSubject, carouselPageSelectionSubject)

        // The subjects are exposed as Observables, so callers can subscribe but cannot emit into
        // them.
        return ClickEvents(
            baseItemClicks = baseItemClickSubject,
            likeButtonClicks = likeButtonClickSubject,
            likeInfoClicks = likeInfoClickSubject,
            commentClicks = commentButtonClickSubject,
            profileClicks = profileClickSubject,
            carouselPageSelectionChanges = carouselPageSelectionSubject
        )
    }

    /**
     * Dropping the adapter releases the carousel pages. clear() disposes the subscriptions,
     * including a map fetch still in flight, but leaves the CompositeDisposable usable for the
     * next bind.
     */
    override fun onRecycled() {
        binding.photoCarousel.adapter = null
        disposable.clear()
    }

    /**
     * INVISIBLE rather than GONE keeps the carousel's space, so the row height does not jump when
     * content arrives.
     */
    private fun resetCarouselVisibility() {
        binding.mapsCircularLoadingIndicator.visibility = View.INVISIBLE
        binding.photoCarousel.visibility = View.INVISIBLE
        binding.feedIndicator.visibility = View.INVISIBLE
    }

    /**
     * The formatter is picked by activity type and fed stats built from the item. Distance-based
     * activities fill three slots: distance, time and the primary display stat. All other
     * activities show only time in the first slot.
     */
    private fun setupStatsSection(tripFeedItem: TripFeedItemViewData) {
        val formatter = StatsFormatterFactory.getFormatter(
            tripFeedItem.activityType,
            context
        )
        val formattedStats = formatter.getFormattedStats(
            FeedItemStatsBuilder.build(tripFeedItem)
        )

        if (tripFeedItem.activityType.activityIsDistanceBased) {
            binding.firstStatLabel.text = formattedStats.distance.formattedUnits(context, systemLocale)
            binding.firstStatValue.text = formattedStats.distance.formattedValue(systemLocale)
            binding.secondStatLabel.text = formattedStats.time.formattedUnits(context, systemLocale)
            binding.secondStatValue.text = formattedStats.time.formattedValue(systemLocale)
            binding.thirdStatValue.text =
                formattedStats.primaryDisplay.formattedValue(systemLocale)
            binding.thirdStatLabel.text =
                formattedStats.primaryDisplay.formattedUnits(context, systemLocale)

            // These views are made visible again because an earlier bind of a non-distance item
            // may have hidden them.
            binding.secondStatLabel.visibility = View.VISIBLE
            binding.secondStatValue.visibility = View.VISIBLE
            binding.thirdStatLabel.visibility = View.VISIBLE
            binding.thirdStatValue.visibility = View.VISIBLE
        } else {
            binding.firstStatLabel.text = formattedStats.time.formattedUnits(context, systemLocale)
            binding.firstStatValue.text = formattedStats.time.formattedValue(systemLocale)

            // INVISIBLE rather than GONE keeps the stat row the same width as on distance-based
            // cells.
            binding.secondStatLabel.visibility = View.INVISIBLE
            binding.secondStatValue.visibility = View.INVISIBLE
            binding.thirdStatLabel.visibility = View.INVISIBLE
            binding.thirdStatValue.visibility = View.INVISIBLE

            // The old values are cleared so hidden views do not keep the previous item's numbers.
            binding.secondStatValue.text = ""
            binding.thirdStatValue.text = ""
        }
        // if not distance based, only the top stat is shown
    }

    /**
     * Glide loads the avatar with a circle crop. The chat avatar drawable is shown while loading,
     * on a load error, and as the fallback when url is null. The method returns the avatar's click
     * stream, which bindFeedItem subscribes to.
     */
    private fun setupProfilePic(url: String?): Observable<Unit> {
        Glide
            .with(context)
            .load(url)
            .circleCrop()
            .placeholder(com.ixmevel.callevel.api.R.drawable.ic_chat_avatar)
            .error(com.ixmevel.callevel.api.R.drawable.ic_chat_avatar)
            .fallback(com.ixmevel.callevel.api.R.drawable.ic_chat_avatar)
            .into(binding.profilePicImageView)

        return binding.profilePicImageView.clicks()
    }

    /**
     * Sets the heart and like summary, then wires two streams: heart taps go to
     * likeButtonClickSubject, and taps on the count or any of the three liker avatars go to
     * likeInfoClickSubject.
     */
    private fun setupLikes(
        tripFeedItem: TripFeedItemViewData,
        likeButtonClickSubject: Subject<TripFeedItemViewData>,
        likeInfoClickSubject: Subject<TripFeedItemViewData>
    ) {
        setLikeData(tripFeedItem)
        disposable.add(
            binding.likeImageButton.clicks().subscribeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    likeButtonClickSubject.onNext(tripFeedItem)
                },
                { throwable ->
                    LogUtil.e(TAG, "Error in like button clicks", throwable)
                }
            )
        )

        // The four views are merged, so any of them sends the same like-info event.
        disposable.add(
            binding.numLikesTextView.clicks()
                .mergeWith(binding.firstLikeImageView.clicks())
                .mergeWith(binding.secondLikeImageView.clicks())
                .mergeWith(binding.thirdLikeImageView.clicks()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        likeInfoClickSubject.onNext(tripFeedItem)
                    },
                    { throwable ->
                        LogUtil.e(TAG, "Error in like info clicks", throwable)
                    }
                )
        )
    }

    /**
     * The heart is filled when the current user has liked the item. Up to three liker avatars come
     * from the end of likes. For example, with 5 likes the third view shows likes[4], the second
     * likes[3] and the first likes[2]. With 1 like, only the third view is shown.
     */
    private fun setLikeData(tripFeedItem: TripFeedItemViewData) {
        val userLikedFeedItem = tripFeedItem.hasCurrentUserLikedFeedItem
        if (userLikedFeedItem) {
            binding.likeImageButton.setImageResource(R.drawable.ic_heart_filled)
        } else {
            binding.likeImageButton.setImageResource(R.drawable.ic_heart_outline)
        }

        // The count is simply likes.size and also picks the plural form, e.g. 1 uses the "one"
        // quantity string.
        val numUniqueLikes = tripFeedItem.likes.size
        val numLikesSummary = context.resources.getQuantityString(
            R.plurals.feed_numLikes,
            numUniqueLikes,
            numUniqueLikes
        )
        binding.numLikesTextView.text = String.format(numLikesSummary)

        // All avatars are reset before the checks below, so a recycled cell never keeps extra
        // avatars from an item with more likes.
        binding.firstLikeImageView.visibility = View.GONE
        binding.secondLikeImageView.visibility = View.GONE
        binding.thirdLikeImageView.visibility = View.GONE
        // With zero likes the summary is INVISIBLE, not GONE, so the row layout keeps its space.
        binding.numLikesTextView.visibility = View.INVISIBLE

        if (numUniqueLikes > 0) {
            binding.numLikesTextView.visibility = View.VISIBLE
            binding.thirdLikeImageView.visibility = View.VISIBLE
            val mostRecentLike = tripFeedItem.likes[numUniqueLikes - 1]
            setUserPhotoForLike(mostRecentLike, binding.thirdLikeImageView)
        }
        if (numUniqueLikes > 1) {
            binding.secondLikeImageView.visibility = View.VISIBLE
            val mostRecentLike = tripFeedItem.likes[numUniqueLikes - 2]
            setUserPhotoForLike(mostRecentLike, binding.secondLikeImageView)
        }
        if (numUniqueLikes > 2) {
            binding.firstLikeImageView.visibility = View.VISIBLE
            val mostRecentLike = tripFeedItem.likes[numUniqueLikes - 3]
            setUserPhotoForLike(mostRecentLike, binding.firstLikeImageView)
        }
    }

    private fun setUserPhotoForLike(like: Like, imageView: ImageView) {
        imageView.loadRoundedImage(
            like.user.avatarURI,
            com.ixmevel.callevel.api.R.drawable.ic_chat_avatar
        )
    }

    /**
     * Builds "<activity type> — <date>". Posts 8 or more days old get an absolute "MMM dd, yyyy"
     * date in the system locale. Newer ones use prettyDate, e.g. a post 3 days old uses
     * prettyDate.
     */
    private fun setActivityText(activityType: ActivityType, postTime: Date) {
        val uiString = activityType.getActivityUiString(context)
        val daysSincePost = DateTimeUtils.daysBetweenDates(postTime, Date())

        // First check if the activity was in the last 7 days. If so, use the our
        // "pretty date"
        val datePhrase = if (daysSincePost >= 8) {
            val fmt = SimpleDateFormat("MMM dd, yyyy", systemLocale)
            fmt.format(postTime)
        } else {
            RKDisplayUtils.prettyDate(postTime, context)
        }

        // We should have something like this now:
        // <activity type> <Date or Short Date>
        binding.activityTextView.text = String.format("%s \u2014 %s", uiString, datePhrase)
    }

    private fun setupComments(): Observable<Unit> {
        return binding.commentImageButton.clicks()
    }

    /**
     * Map-capable items go through the asynchronous bitmap fetch. Other items hide the map and
     * build the carousel right away with no bitmap.
     */
    private fun setupCarousel(
        tripFeedItem: TripFeedItemViewData,
        baseItemClickSubject: Subject<TripFeedItemViewData>,
        carouselPageSelectionSubject: Subject<CarouselPageSelectionChangeEvent>
    ) {
        if (tripFeedItem.viewStyle.canShowMap) {
            displayMapInCarousel(tripFeedItem, baseItemClickSubject, carouselPageSelectionSubject)
        } else {
            hideCarouselMap()
            initializeCarouselPagerAdapter(tripFeedItem, null, baseItemClickSubject)
            showCarouselIfNeeded(tripFeedItem, carouselPageSelectionSubject)
        }
    }

    private fun displayMapInCarousel(
        tripFeedItem: TripFeedItemViewData,
        baseItemClickSubject: Subject<TripFeedItemViewData>,
        carouselPageSelectionSubject: Subject<CarouselPageSelectionChangeEvent>
    ) {
        // Nothing is fetched or shown when tripUUID is null. The config uses a map wrapper over
        // carouselMap (!! throws if createWrapper returns null) and the race display scheme when
        // race data can be shown.
        tripFeedItem.tripUUID?.let { tripUUID ->
            disposable.add(
                mapBitmapProvider.fetchBitmap(
                    TripRouteMapBitmapProvider.Config(
                        tripUUID,
                        MapProvider.createWrapper(binding.carouselMap)!!,
                        tripFeedItem.tripPoints,
                        tripFeedItem.deviceApp,
                        if (tripFeedItem.viewStyle.canShowRaceData) {
                            VirtualRaceMapRouteDisplayScheme
                        } else {
                            DefaultMapRouteDisplayScheme
                        }
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        binding.mapsCircularLoadingIndicator.visibility = View.VISIBLE
                    }
                    .doAfterTerminate {
                        hideCarouselMap()
                    }
                    .doOnSuccess {
                        LogUtil.d(TAG, "Fetched bitmap for trip ${tripFeedItem.title}")
                    }
                    .subscribe(
                        { bitmap ->
                            initializeCarouselPagerAdapter(tripFeedItem, bitmap, baseItemClickSubject)
                            showCarouselIfNeeded(tripFeedItem, carouselPageSelectionSubject)
                        },
                        { throwable ->
                            LogUtil.e(TAG, "Error fetching bitmap for trip $tripUUID", throwable)
                            initializeCarouselPagerAdapter(tripFeedItem, null, baseItemClickSubject)
                            showCarouselIfNeeded(tripFeedItem, carouselPageSelectionSubject)
                        }
                    )
            )
        }
    }

    /**
     * GONE removes both map views from the layout; the map only reappears in the carousel as a
     * bitmap.
     */
    private fun hideCarouselMap() {
        binding.mapsCircularLoadingIndicator.visibility = View.GONE
        binding.carouselMap.visibility = View.GONE
    }

    /**
     * Every call creates a new adapter over the item's photos, race data and optional bitmap, and
     * forwards its page taps as base item clicks. Its subscription goes into disposable, so
     * onRecycled stops it.
     */
    private fun initializeCarouselPagerAdapter(
        tripFeedItem: TripFeedItemViewData,
        bitmap: Bitmap?,
        baseItemClickSubject: Subject<TripFeedItemViewData>
    ) {
        val pagerAdapter = FeedCarouselPagerAdapter(context, tripFeedItem.photos, tripFeedItem.raceData, bitmap)
        disposable.add(
            pagerAdapter.carouselItemClicks
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { baseItemClickSubject.onNext(tripFeedItem) },
                    { throwable -> LogUtil.e(TAG, "Error in carousel item clicks", throwable) }
                )
        )

        binding.photoCarousel.adapter = pagerAdapter
    }

    /**
     * There are three cases. Single-image styles show the pager without dots. An item with no
     * photos, no map and no race data hides both views with GONE. Any other item gets page dots
     * synced to the pager.
     */
    private fun showCarouselIfNeeded(
        tripFeedItem: TripFeedItemViewData,
        carouselPageSelectionSubject: Subject<CarouselPageSelectionChangeEvent>
    ) {
        when {
            showsSingleImage(tripFeedItem.viewStyle) -> {
                binding.feedIndicator.visibility = View.INVISIBLE
                binding.photoCarousel.visibility = View.VISIBLE
            }

            (
                tripFeedItem.photos.isEmpty() &&
                    !tripFeedItem.viewStyle.canShowMap &&
                    !tripFeedItem.viewStyle.canShowRaceData
                ) -> {
                binding.feedIndicator.visibility = View.GONE
                binding.photoCarousel.visibility = View.GONE
            }

            else -> {
                setupCarouselDots(tripFeedItem, carouselPageSelectionSubject)
                binding.feedIndicator.visibility = View.VISIBLE
                binding.photoCarousel.visibility = View.VISIBLE
            }
        }
    }

    /**
     * True when any one of the three "only show" flags is set, meaning one page and no page
     * indicator.
     */
    private fun showsSingleImage(tripFeedItemViewStyle: TripFeedItemViewStyle): Boolean {
        return tripFeedItemViewStyle
            .onlyShowSingleImage ||
            tripFeedItemViewStyle.onlyShowMap ||
            tripFeedItemViewStyle.onlyShowRaces
    }

    /**
     * Existing listeners are cleared and the old mediator is detached first; otherwise taps would
     * still report the previous item or subject. The empty tab callback gives bare dots with no
     * text. The saved page is restored without animation before the listener is added, so
     * restoring it does not emit a page-change event.
     */
    private fun setupCarouselDots(
        tripFeedItem: TripFeedItemViewData,
        carouselPageSelectionSubject: Subject<CarouselPageSelectionChangeEvent>
    ) {
        binding.photoCarousel.visibility = View.VISIBLE
        binding.feedIndicator.visibility = View.VISIBLE
        binding.feedIndicator.clearOnTabSelectedListeners()
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(binding.feedIndicator, binding.photoCarousel) { _, _ ->
        }.also { it.attach() }
        binding.feedIndicator.setScrollPosition(
            tripFeedItem.selectedCarouselPage,
            0f,
            true
        )
        binding.photoCarousel.setCurrentItem(tripFeedItem.selectedCarouselPage, false)
        // Only new selections are reported, with the page index and item, so the caller can store
        // it as selectedCarouselPage for later binds.
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                carouselPageSelectionSubject.onNext(
                    CarouselPageSelectionChangeEvent(
                        page = tab.position,
                        tripFeedItem = tripFeedItem
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No-op
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No-op
            }
        }
        binding.feedIndicator.addOnTabSelectedListener(listener)
    }

    /**
     * Bundles the streams from one bind. They belong to that bind's item and stop emitting once
     * onRecycled clears the subscriptions.
     */
    data class ClickEvents(
        val baseItemClicks: Observable<TripFeedItemViewData>,
        val likeButtonClicks: Observable<TripFeedItemViewData>,
        val likeInfoClicks: Observable<TripFeedItemViewData>,
        val commentClicks: Observable<TripFeedItemViewData>,
        val profileClicks: Observable<TripFeedItemViewData>,
        val carouselPageSelectionChanges: Observable<CarouselPageSelectionChangeEvent>
    )

    /**
     * page is the zero-based tab position chosen in the dots indicator.
     */
    data class CarouselPageSelectionChangeEvent(val page: Int, val tripFeedItem: TripFeedItemViewData)
}
