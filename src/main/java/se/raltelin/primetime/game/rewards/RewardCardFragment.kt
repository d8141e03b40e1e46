package se.raltelin.primetime.game.rewards

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.raltelin.primetime.databinding.ItemDoubleTitleHeaderBinding
import se.raltelin.primetime.databinding.ItemNotificationButtonBinding
import se.raltelin.primetime.models.RewardFragmentModel

/**
 * A reward card: renders the RewardFragmentModel at its position of the modal's list, once the
 * list holds it.
 */
abstract class RewardCardFragment : Fragment() {

    /**
     * The modal's own view model, the one the adapter hands to create(); reached through the
     * parent, so a card that the fragment manager re-creates finds it too.
     */
    private val rewardsViewModel: RewardsViewModel by viewModel(ownerProducer = { requireParentFragment() })

    protected abstract val cardViewModel: RewardsFragmentViewModel

    protected val position get() = requireArguments().getInt(POSITION)

    protected abstract fun show(view: View, model: RewardFragmentModel)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rewardsViewModel.rewardsList.observe(viewLifecycleOwner) { state ->
            state.rewardsList?.getOrNull(position)?.let { show(view, it) }
        }
    }

    protected fun ItemDoubleTitleHeaderBinding.show(model: RewardFragmentModel) {
        textViewPreamble.text = model.preamble
        textViewHeader.text = model.title
    }

    /**
     * The button claims the card's reward, then the modal reloads on this page.
     */
    protected fun ItemNotificationButtonBinding.show(model: RewardFragmentModel) {
        textViewNotification.text = model.notificationText.first
        textViewNotification.setTextColor(ContextCompat.getColor(requireContext(), model.notificationText.second))
        textViewNotification.isVisible = model.isNotificationVisible
        button.text = model.buttonText.first
        button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), model.buttonText.second))
        button.isVisible = model.isButtonVisible
        button.isEnabled = model.buttonEnabled
        button.setOnClickListener {
            cardViewModel.claim(model.id) {
                rewardsViewModel.lastItem = position
                (parentFragment as? RewardsFragment)?.reload()
            }
        }
    }

    companion object {
        private const val POSITION = "position"

        /**
         * The view model is the one the card reaches through its parent, so only the position is
         * kept.
         */
        @Suppress("UNUSED_PARAMETER")
        internal fun <T : RewardCardFragment> T.at(position: Int, viewModel: RewardsViewModel): T = apply {
            arguments = bundleOf(POSITION to position)
        }
    }
}
