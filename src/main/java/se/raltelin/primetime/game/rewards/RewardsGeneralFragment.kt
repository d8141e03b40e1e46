package se.raltelin.primetime.game.rewards

import se.raltelin.primetime.game.rewards.RewardCardFragment.Companion.at

/**
 * The general card: the chart card's header, texts and button, without values.
 */
class RewardsGeneralFragment : RewardsChartFragment() {

    override val showsValues = false

    companion object {
        fun create(position: Int, viewModel: RewardsViewModel) = RewardsGeneralFragment().at(position, viewModel)
    }
}
