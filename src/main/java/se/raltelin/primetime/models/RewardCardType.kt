package se.raltelin.primetime.models

/**
 * The kind of card a reward is shown on; any other reward takes the general card.
 */
enum class RewardCardType {
    CHART_CARD,
    STREAK_CARD,
    QUESTION_CARD,
    GENERAL_CARD
}
