package se.raltelin.primetime.models

/**
 * A streak reward: the days to play in a row, the days played, and the reward they win.
 */
data class RetentionRewardModel(
    val daysRequired: Int,
    val daysPlayed: Int,
    val reward: Int
)
