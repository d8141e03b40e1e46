/*
 * Shows a dismissible modal with a pager of lifeline pages in the shared swipe-modal layout, and,
 * unlike the inbox and highscore modals, leaves the dots indicator visible.
 */
package se.raltelin.primetime.game.lifeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import se.raltelin.primetime.databinding.FragmentSwipeModalBinding
import se.raltelin.primetime.utils.setRippleEffect

class LifelineFragment : Fragment() {

    private var _binding: FragmentSwipeModalBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentSwipeModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val pagerAdapter = LifelineViewPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // Linking the indicator to the pager makes its dots follow the current page.
        binding.dotsIndicator.setViewPager(binding.viewPager)

        binding.buttonClose.apply {
            setRippleEffect()
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        // The background and the close button both dismiss the modal by popping the parent's back
        // stack.
        binding.background.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding getter throws after this, so no view access may follow onDestroyView.
        _binding = null
    }
}
