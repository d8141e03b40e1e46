/*
 * Gives the lifeline modal a single page, which shows the stored lifeline count as its only row.
 */
package se.raltelin.primetime.game.lifeline

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.koin.android.ext.android.inject
import se.raltelin.primetime.R
import se.raltelin.primetime.game.ListPageFragment
import se.raltelin.primetime.utils.Preferences

class LifelineViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = LifelinePageFragment()

    override fun getCount() = 1
}

/**
 * The user's lifelines, as stored in Preferences.
 */
class LifelinePageFragment : ListPageFragment() {

    private val preferences: Preferences by inject()

    override val titleId = R.string.lifelines_title

    /**
     * Reads the count from Preferences rather than the network, and formats it into the
     * lifelines_count string as one row.
     */
    override suspend fun loadRows() = listOf(getString(R.string.lifelines_count, preferences.userLifelines))
}
