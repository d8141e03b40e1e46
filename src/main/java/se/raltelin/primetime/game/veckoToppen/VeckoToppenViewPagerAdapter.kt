/*
 * Pages the weekly top list: a single page, always a TopListPageFragment created with weekly set
 * to true.
 */
package se.raltelin.primetime.game.veckoToppen

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import se.raltelin.primetime.game.highscore.TopListPageFragment

class VeckoToppenViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = TopListPageFragment.create(weekly = true)

    override fun getCount() = 1
}
