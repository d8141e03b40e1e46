/*
 * Holds one reward entry as a data record in which the display fields default to null and may be
 * omitted, while id, state, nextQuestionDate and the three answer counters have no defaults and
 * must be passed.
 */
package se.raltelin.primetime.models

/**
 * nextQuestionDate and answers1 to answers3 are var, so they can be changed on an existing
 * instance after construction.
 */
data class RewardModel(
    val preamble: String? = null,
    val title: String? = null,
    val sectionTitle: String? = null,
    val description: String? = null,
    val cardType: RewardCardType? = null,
    val value: Int? = null,
    val comparisonValue: Int? = null,
    val claimable: Boolean? = null,
    val image: String? = null,
    val buttonText: String? = null,
    val buttonAction: RewardButtonAction? = null,
    val claimableRewardAmount: Int? = null,
    val imageType: RewardImageType? = null,
    val unlockedLatest: Boolean? = null,
    val active: Boolean? = null,
    val question: QuestionModel? = null,
    val id: Int,
    val state: RewardStateType,
    var nextQuestionDate: String?,
    var answers1: Int,
    var answers2: Int,
    var answers3: Int
)
