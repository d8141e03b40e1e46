/*
 * Pages the highscore modal with a single page, the all-time top list. getItem ignores position
 * because getCount is 1.
 */
package se.raltelin.primetime.game.highscore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class HighscoreViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = TopListPageFragment.create(weekly = false)

    override fun getCount() = 1
}
