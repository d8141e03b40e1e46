/*
 * Shows a dismissible modal whose view pager is filled by VeckoToppenViewPagerAdapter, and logs a
 * page view and a unique view event each time its view is built. Tapping the close button or the
 * background pops the back stack.
 */
package se.raltelin.primetime.game.veckoToppen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import se.raltelin.primetime.databinding.FragmentSwipeModalBinding
import se.raltelin.primetime.services.LogService
import se.raltelin.primetime.utils.setRippleEffect

class VeckoToppenFragment : Fragment() {

    private val logService: LogService by inject()

    private var _binding: FragmentSwipeModalBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView; reading it outside that window
     * throws because of the !! on the nulled backing field.
     */
    private val binding: FragmentSwipeModalBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        logService.trackPageViewEvent(context, "weekly_chart_card")
        logService.trackUniqueEvent(context, "view_weekly_chart_card")

        _binding = FragmentSwipeModalBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewPager.adapter = VeckoToppenViewPagerAdapter(childFragmentManager)
        // The indicator is bound to the pager here, but it is hidden at the end of this method.
        binding.dotsIndicator.setViewPager(binding.viewPager)

        val buttonClose = binding.buttonClose
        buttonClose.setRippleEffect()
        buttonClose.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        binding.background.setOnClickListener {
            fragmentManager?.popBackStack()
        }

        binding.dotsIndicator.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
