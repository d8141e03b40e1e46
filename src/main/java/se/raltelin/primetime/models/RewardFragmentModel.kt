/*
 * Immutable-by-default value holder for one reward card's display data: texts, image, button and
 * notification labels each paired with an Int, comparison figures, an optional question and state.
 */
package se.raltelin.primetime.models

/**
 * Being a data class, equals, hashCode and copy use every field, including the three var answer
 * counters, so changing a counter changes equality.
 */
data class RewardFragmentModel(
    val id: Int,
    val cardType: RewardCardType,
    val title: String?,
    val preamble: String?,
    val sectionTitle: String?,
    val description: String?,
    val image: String?,
    val imageType: RewardImageType?,
    val headerButtonEnabled: Boolean,
    val buttonText: Pair<String, Int>,
    val buttonEnabled: Boolean,
    val isButtonVisible: Boolean,
    val notificationText: Pair<String, Int>,
    val isNotificationVisible: Boolean,
    val value: Int,
    val comparisonValue: Int,
    val hasComparisonValue: Boolean,
    val question: QuestionModel?,
    val state: RewardStateType,
    val nextQuestionDate: String?,
    val claimableRewardAmount: Int,
    var answers1: Int,
    var answers2: Int,
    var answers3: Int
)
