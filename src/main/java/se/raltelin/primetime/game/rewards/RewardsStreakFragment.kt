/*
 * Shows a streak card by turning the card model into a streak reward, then filling the header,
 * reward text, day emojis and notification button from it.
 */
package se.raltelin.primetime.game.rewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.raltelin.primetime.R
import se.raltelin.primetime.databinding.ItemDoubleTitleHeaderBinding
import se.raltelin.primetime.databinding.ItemNotificationButtonBinding
import se.raltelin.primetime.game.rewards.RewardCardFragment.Companion.at
import se.raltelin.primetime.models.RetentionRewardModel
import se.raltelin.primetime.models.RewardFragmentModel
import se.raltelin.primetime.utils.setEmojiTextViewRewardDays
import se.raltelin.primetime.utils.setRewardText

/**
 * The streak card: the days played (value) of the days required (comparison value) and the reward
 * they win.
 */
class RewardsStreakFragment : RewardCardFragment() {

    override val cardViewModel: RewardsFragmentViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_rewards_streak, container, false)

    override fun show(view: View, model: RewardFragmentModel) {
        // The constructor takes days required first, so comparisonValue becomes daysRequired and
        // value becomes daysPlayed; a reward amount missing from the server arrives here as 0.
        val reward = RetentionRewardModel(model.comparisonValue, model.value, model.claimableRewardAmount)
        ItemDoubleTitleHeaderBinding.bind(view.findViewById(R.id.header)).show(model)
        view.setRewardText(reward)
        // The second count is the days still to play: with 3 played of 7 required it is 4. Both
        // values default to 0 when missing, which gives 0 and 0.
        view.setEmojiTextViewRewardDays(reward.daysPlayed, reward.daysRequired - reward.daysPlayed)
        ItemNotificationButtonBinding.bind(view.findViewById(R.id.buttonLayout)).show(model)
    }

    companion object {
        fun create(position: Int, viewModel: RewardsViewModel) = RewardsStreakFragment().at(position, viewModel)
    }
}
