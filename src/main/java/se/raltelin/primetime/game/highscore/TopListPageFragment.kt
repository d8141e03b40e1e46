/*
 * Shows either the all-time or the weekly top list, chosen by a boolean argument set in create.
 * Each user becomes one ranked row.
 */
package se.raltelin.primetime.game.highscore

import androidx.core.os.bundleOf
import org.koin.android.ext.android.inject
import se.raltelin.primetime.R
import se.raltelin.primetime.game.ListPageFragment
import se.raltelin.primetime.services.retrofit.ApiService

/**
 * The all-time top list (each user's highscore) or the weekly one (highscoreInTimespan).
 */
class TopListPageFragment : ListPageFragment() {

    private val apiService: ApiService by inject()

    /**
     * Read from the arguments on each use; requireArguments throws if the fragment has no
     * arguments.
     */
    private val weekly get() = requireArguments().getBoolean(WEEKLY)

    override val titleId get() = if (weekly) R.string.weekly_top_title else R.string.highscore_title

    override suspend fun loadRows(): List<String> {
        // A null body, as Retrofit gives for an error response, becomes an empty list and so no
        // rows.
        val users = (if (weekly) apiService.getWeeklyHighscore() else apiService.getHighscore()).body().orEmpty()
        // Rank is the 1-based list position. For example, the first user with a score of 42
        // renders as 1., then the username, then 42.
        return users.mapIndexed { index, user ->
            "${index + 1}. ${user.username}  ${if (weekly) user.highscoreInTimespan else user.highscore}"
        }
    }

    companion object {
        private const val WEEKLY = "weekly"

        fun create(weekly: Boolean) = TopListPageFragment().apply { arguments = bundleOf(WEEKLY to weekly) }
    }
}
