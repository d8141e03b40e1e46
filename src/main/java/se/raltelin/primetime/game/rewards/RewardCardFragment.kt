package se.raltelin.primetime.game.rewards

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import se.raltelin.primetime.databinding.ItemDoubleTitleHeaderBinding
import se.raltelin.primetime.databinding.ItemNotificationButtonBinding
import se.raltelin.primetime.models.RewardFragmentModel

/**
 * A reward card: renders the RewardFragmentModel at its position of the modal's list.
 */
abstract class RewardCardFragment : Fragment() {

    private lateinit var rewardsViewModel: RewardsViewModel

    protected abstract val cardViewModel: RewardsFragmentViewModel

    protected val position get() = requireArguments().getInt(POSITION)

    protected val model: RewardFragmentModel
        get() = rewardsViewModel.rewardsList.value!!.rewardsList!![position]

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

        internal fun <T : RewardCardFragment> T.at(position: Int, viewModel: RewardsViewModel): T = apply {
            arguments = bundleOf(POSITION to position)
            rewardsViewModel = viewModel
        }
    }
}
