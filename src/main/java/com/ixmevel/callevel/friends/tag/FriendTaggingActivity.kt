/*
 * Hosts the friend-tagging screen. It builds the presenter, model and list adapter from
 * FriendTaggingFactory, then turns lifecycle callbacks and search-box edits into reactive streams.
 * Activity and permission results go out through a PublishSubject, and typed text goes through an
 * emitter captured when the search stream is subscribed. When the screen closes, finish writes the
 * model's tagged friends back into the intent as the result.
 */
package com.ixmevel.callevel.friends.tag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.api.cache.ImageCache
import com.ixmevel.callevel.friends.data.model.AndroidFriend
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FriendTaggingLayoutBinding
import com.ixmevel.callevel.ui.base.BaseActivity

import io.reactivex.Emitter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FriendTaggingActivity : BaseActivity(), FriendTaggingContract.View, TextWatcher {

    private lateinit var binding: FriendTaggingLayoutBinding
    override fun getUpdates(): Observable<FriendTaggingViewEvent> = updatesSubject
    /**
     * A PublishSubject delivers only to current subscribers, so events fired before anyone
     * subscribes are lost.
     */
    private val updatesSubject = PublishSubject.create<FriendTaggingViewEvent>()
    override fun getSearchQueryUpdates(): Observable<String> = searchQueryUpdatesSubject
    /**
     * The create block runs on each subscription and stores that subscriber's emitter. Only the
     * most recent subscriber receives queries, and text typed before any subscription is dropped.
     */
    private val searchQueryUpdatesSubject = Observable.create<String> { emitter ->
        searchQueryUpdatesSubjectEmitter = emitter
    }

    private var model: FriendTaggingContract.Model? = null
    private var searchQueryUpdatesSubjectEmitter: Emitter<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FriendTaggingLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives an empty list, so the screen starts with no one tagged.
        val incomingTaggedFriends = intent.getParcelableArrayListExtra<AndroidFriend>("taggedFriends") ?: ArrayList()

        val presenter = FriendTaggingFactory.presenter(this, this)
        val model = FriendTaggingFactory.model(presenter, this, incomingTaggedFriends)
        val taggingAdapter = FriendTaggingAdapter(model)
        taggingAdapter.loadFriends(getUpdates())

        this.model = model

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = taggingAdapter
        ImageCache.getInstance(applicationContext).setDefaultImage(ResourcesCompat.getDrawable(resources, R.drawable.ic_chat_avatar, theme))
        title = getString(R.string.trip_completed_with)

        setupSearchWidget(binding.searchBar.searchView)
    }

    private fun setupSearchWidget(text: EditText) {
        text.hint = getString(R.string.saveActivity_searchFollowersFollowing)
        text.addTextChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        updatesSubject.onComplete()
        // The emitter is null if nothing ever subscribed to search updates, and then there is
        // nothing to complete.
        searchQueryUpdatesSubjectEmitter?.onComplete()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updatesSubject.onNext(FriendTaggingViewEvent.OnActivityResult(requestCode, resultCode, data))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        updatesSubject.onNext(FriendTaggingViewEvent.OnRequestPermissionResult(requestCode, permissions, grantResults))
    }

    override fun finish() {
        // A null model counts as having no tagged friends. In that case the result is
        // RESULT_CANCELED with both extras removed; otherwise both the JSON form and the
        // parcelable list are put in the intent and RESULT_OK is set.
        if(model?.taggedFriends.orEmpty().isEmpty()) {
            intent.removeExtra("taggedFriendsJson")
            intent.removeExtra("taggedFriends")
            setResult(Activity.RESULT_CANCELED, intent)
        } else {
            intent.putExtra("taggedFriendsJson", model?.taggedFriendsJson.toString())
            intent.putParcelableArrayListExtra("taggedFriends", ArrayList(model?.taggedFriends.orEmpty()))
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) { }

    /**
     * Each edit pushes the full current text, not just the changed range, so subscribers always
     * receive the whole query.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        charSequence?.toString()?.let { charSequenceString ->
            searchQueryUpdatesSubjectEmitter?.onNext(charSequenceString)
        }
    }

    override fun afterTextChanged(s: Editable?) { }

    companion object
}
