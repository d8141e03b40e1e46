/*
 * Shows a modal of swipeable reward cards in a ViewPager with a dots indicator. onViewCreated
 * shows a progress bar and asks the view model to load rewards. Each emission of rewardsList then
 * builds a fresh pager adapter from the card types and moves to lastItem when it is given. The
 * view binding exists only between onCreateView and onDestroyView, and reload fetches again at the
 * view model's lastItem.
 */
package se.raltelin.primetime.game.rewards

import android.graphics.Outline
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.raltelin.primetime.databinding.FragmentSwipeModalBinding
import se.raltelin.primetime.models.RewardCardType
import se.raltelin.primetime.services.FeedbackService
import se.raltelin.primetime.services.LogService
import se.raltelin.primetime.utils.setRippleEffect

class RewardsFragment : Fragment() {

    private var _binding: FragmentSwipeModalBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that outlive the
     * view must not touch it.
     */
    private val binding get() = _binding!!

    private val rewardsViewModel: RewardsViewModel by viewModel()
    private val logService: LogService by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSwipeModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.progressBar.visibility = View.VISIBLE

        rewardsViewModel.loadRewards()
        binding.mainContainerView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Converts 24dp to pixels for the screen density; at density 2.0 this gives a
                // radius of 48px.
                val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
                // Clipping is needed because setting the outline alone does not cut the children
                // to the rounded corners.
                view.clipToOutline = true
            }
        }

        logService.trackPageViewEvent(context, "rewards_card")
        logService.trackUniqueEvent(context, "view_rewards_card")

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            override fun onPageSelected(position: Int) {
                // Skipped when the fragment is detached and context is null; fires once for each
                // newly selected page.
                context?.let { FeedbackService.cardSwiped(it, 10) }
            }
        })

        rewardsViewModel.rewardsList.observe(viewLifecycleOwner) {
            // Hidden on every emission, so an empty result still removes the spinner.
            binding.progressBar.visibility = View.INVISIBLE
            val listOfPages = arrayListOf<RewardCardType>()
            // A null rewardsList leaves listOfPages empty, which gives an adapter with zero pages.
            it.rewardsList?.forEach { rewardModel ->
                listOfPages.add(rewardModel.cardType)
            }
            // A new adapter is created on each emission, so every page fragment is rebuilt from
            // the latest list.
            val fragmentPageAdapter = RewardsViewPagerAdapter(childFragmentManager, listOfPages, rewardsViewModel)
            // Keeps up to 100 pages on each side alive, so card fragments keep their state while
            // the user swipes away from them.
            binding.viewPager.offscreenPageLimit = 100
            binding.viewPager.adapter = fragmentPageAdapter
            binding.dotsIndicator.setViewPager(binding.viewPager)
            it.lastItem?.let {
                // Out-of-range values fall back to the first card; with 3 pages, a lastItem of 5
                // selects 0. A null lastItem leaves currentItem as it is.
                if (it in 0 until listOfPages.size) {
                    binding.viewPager.currentItem = it
                } else {
                    binding.viewPager.currentItem = 0
                }
            }
        }

        binding.buttonClose.setRippleEffect()
        binding.buttonClose.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.background.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    fun reload() {
        // Passing lastItem asks the view model to keep the user on the same card after the reload.
        rewardsViewModel.loadRewards(rewardsViewModel.lastItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
