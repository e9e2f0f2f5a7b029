/*
 * Supplies one ViewPager page per featured plan, showing its hero and plan-art images, name and
 * tag line, plus a badge only when isGoRequired is set. instantiateItem inflates a page, adds it
 * to the container and returns the page root as its key, so isViewFromObject and destroyItem work
 * on that same view. Tapping a page opens a screen chosen from the plan's type and enrolment.
 */
package com.ixmevel.callevel.audioCoaching.mainView

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanType
import com.ixmevel.callevel.audioCoaching.enrolledView.AudioCoachingEnrolledPlanActivity
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingMultiWorkoutActivity
import com.ixmevel.callevel.audioCoaching.planWorkoutOverview.AudioCoachingOneOffWorkoutActivity
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.AudioCoachingFeaturedItemWithStyleBinding
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxbinding2.view.clicks

class AudioCoachingFeaturedPlansAdapter(
    private val plans: List<AudioCoachingFeaturedPlanItem>
) : PagerAdapter() {

    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(container.context)

        // attachToRoot is false because the next line adds the view itself, and the pager needs
        // that added view back as the page key.
        val binding = AudioCoachingFeaturedItemWithStyleBinding.inflate(inflater, container, false)
        container.addView(binding.root)

        // position comes from the pager and stays below getCount, so plans[position] is in range.
        plans[position].let { planListItem ->
            Glide.with(container.context)
                    .load(planListItem.heroImage)
                    .placeholder(R.drawable.loading_banner)
                    .error(R.drawable.loading_banner)
                    .into(binding.acMainFeaturedPhotoBanner.acPlanBackgroundPhoto)

            Glide.with(container.context)
                    .load(planListItem.planArtImage)
                    .placeholder(R.drawable.loading_banner)
                    .error(R.drawable.loading_banner)
                    .into(binding.acMainFeaturedPhotoBanner.acPlanArtPhoto)

            binding.acMainFeaturedName.text = planListItem.name
            binding.acMainFeaturedTagLine.text = planListItem.tagLine
            binding.acMainPlanItemGoBadge.visibility = if (planListItem.isGoRequired) View.VISIBLE else View.GONE

            // Each tap on the page root runs handleClickEvent, and any error in the click stream
            // is logged.
            binding.root.clicks()
                    .subscribe({
                        handleClickEvent(planListItem, container.context)
                    }, {
                        LogUtil.e("AudioCoachingFeaturedPlansAdapter", "Error in featured plans adapter", it)
                    })
        }

        return binding.root
    }

    private fun handleClickEvent(planListItem: AudioCoachingFeaturedPlanItem, context: Context) {
        // Order matters: a one-off workout opens its own screen even if enrolled, and only other
        // plans split on isEnrolled.
        val intent = when {
            planListItem.planType is AudioCoachingPlanType.OneOffWorkout ->
                AudioCoachingOneOffWorkoutActivity.newIntent(context, planListItem.uuid, planListItem.internalName)
            planListItem.isEnrolled -> AudioCoachingEnrolledPlanActivity.startActivityIntent(context, planListItem.uuid)
            else -> AudioCoachingMultiWorkoutActivity.newIntent(context, planListItem.uuid, planListItem.internalName)
        }

        context.startActivity(intent)
    }

    override fun getCount(): Int {
        return plans.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This identity check matches because instantiateItem returns the root view itself as the
        // key.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because each key is the page root that instantiateItem added.
        container.removeView(`object` as View)
    }

}
