package se.raltelin.primetime.models

sealed class QuestionCardEvent {

    /**
     * The answer given and the reward as the server returned it, with the answer counts.
     */
    data class Answer(val answer: Int, val data: RewardModel) : QuestionCardEvent()
}
