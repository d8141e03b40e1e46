/*
 * Pairs an exchangeable trophy count with a reward list; both may be null.
 */
package se.raltelin.primetime.models

data class RewardsModel(
    val exchangeableTrophies: Int? = null,
    val rewards: List<RewardModel>? = null
)
