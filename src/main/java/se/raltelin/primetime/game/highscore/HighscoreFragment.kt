/*
 * Shows a dismissible modal with a pager of highscore pages. onCreateView logs two analytics
 * events and inflates the shared swipe-modal layout. onViewCreated wires up the pager, the dots
 * indicator and the close handlers, and onDestroyView drops the binding. The binding is valid only
 * between onCreateView and onDestroyView.
 */
package se.raltelin.primetime.game.highscore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import org.koin.android.ext.android.inject
import se.raltelin.primetime.databinding.FragmentSwipeModalBinding
import se.raltelin.primetime.services.LogService
import se.raltelin.primetime.utils.setRippleEffect

class HighscoreFragment : Fragment() {

    private var _binding: FragmentSwipeModalBinding? = null
    /**
     * Throws if read outside the view lifecycle, while _binding is null.
     */
    private val binding get() = _binding!!

    private val logService: LogService by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Both events are sent each time the view is created, so a recreated view logs them again.
        logService.trackPageViewEvent(context, "highscore_card")
        logService.trackUniqueEvent(context, "view_highscore_card")

        _binding = FragmentSwipeModalBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val pagerAdapter = HighscoreViewPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.dotsIndicator.setViewPager(binding.viewPager)

        binding.buttonClose.apply {
            setRippleEffect()
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        // Tapping the background dismisses the modal just as the close button does, by popping the
        // parent's back stack.
        binding.background.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The indicator stays attached to the pager but is hidden.
        binding.dotsIndicator.isInvisible = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        _binding = null
    }
}
