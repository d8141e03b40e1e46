package se.raltelin.primetime.models

/**
 * An inactive reward is shown under a layer that says so.
 */
enum class RewardStateType {
    ACTIVE,
    INACTIVE
}
