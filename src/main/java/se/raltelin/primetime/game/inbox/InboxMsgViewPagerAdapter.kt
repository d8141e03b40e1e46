/*
 * Feeds the inbox modal a single page, which loads the inbox messages and shows each message as
 * one row of text.
 */
package se.raltelin.primetime.game.inbox

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import org.koin.android.ext.android.inject
import se.raltelin.primetime.R
import se.raltelin.primetime.game.ListPageFragment
import se.raltelin.primetime.services.retrofit.ApiService

class InboxMsgViewPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = InboxMsgPageFragment()

    override fun getCount() = 1
}

/**
 * The inbox messages, each its header and description.
 */
class InboxMsgPageFragment : ListPageFragment() {

    private val apiService: ApiService by inject()

    override val titleId = R.string.inbox_title

    /**
     * Null parts are dropped before joining, so a message with only a header shows one line and
     * one with both shows two. A null body gives no rows.
     */
    override suspend fun loadRows() =
        apiService.getInboxMessages().body().orEmpty().map { listOfNotNull(it.header, it.description).joinToString("\n") }
}
