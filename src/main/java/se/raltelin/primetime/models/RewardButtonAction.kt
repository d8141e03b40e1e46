package se.raltelin.primetime.models

/**
 * What a reward card's button is for: claiming the reward, or information only.
 */
enum class RewardButtonAction {
    CLAIM,
    INFO
}
