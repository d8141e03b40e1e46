/*
 * Turns each position in listOfPageTypes into a card fragment. Every card is built with its
 * position and the shared RewardsViewModel, and FragmentStatePagerAdapter handles saving and
 * destroying the page fragments.
 */
package se.raltelin.primetime.game.rewards

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import se.raltelin.primetime.models.RewardCardType

class RewardsViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val listOfPageTypes: List<RewardCardType>,
    private val viewModel: RewardsViewModel
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // Every card type other than the three listed here falls back to the general card
        // fragment.
        return when (listOfPageTypes[position]) {
            RewardCardType.CHART_CARD -> RewardsChartFragment.create(position, viewModel)
            RewardCardType.STREAK_CARD -> RewardsStreakFragment.create(position, viewModel)
            RewardCardType.QUESTION_CARD -> RewardsQuestionFragment.create(position, viewModel)
            else -> RewardsGeneralFragment.create(position, viewModel)
        }
    }

    /**
     * The page count equals the list size, so an empty list shows no pages.
     */
    override fun getCount() = listOfPageTypes.size
}
