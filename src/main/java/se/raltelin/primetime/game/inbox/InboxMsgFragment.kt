/*
 * Shows a dismissible modal with a pager of inbox message pages, using the same swipe-modal layout
 * and dismissal wiring as the highscore modal but without analytics logging.
 */
package se.raltelin.primetime.game.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import se.raltelin.primetime.databinding.FragmentSwipeModalBinding
import se.raltelin.primetime.utils.setRippleEffect

class InboxMsgFragment : Fragment() {

    private var _binding: FragmentSwipeModalBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflates with the inflater passed in, where HighscoreFragment uses the fragment's
        // layoutInflater.
        _binding = FragmentSwipeModalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val pagerAdapter = InboxMsgViewPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.dotsIndicator.setViewPager(binding.viewPager)

        binding.buttonClose.apply {
            setRippleEffect()
            setOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        binding.background.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        // The dots indicator stays attached to the pager but is hidden.
        binding.dotsIndicator.isInvisible = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Release the binding so the destroyed view is not held while the fragment remains.
        _binding = null
    }
}
