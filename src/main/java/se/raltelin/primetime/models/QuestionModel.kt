package se.raltelin.primetime.models

/**
 * The question of a question card and its three alternatives, answered as 1, 2 or 3.
 */
data class QuestionModel(
    val question: String,
    val alternative1: String,
    val alternative2: String,
    val alternative3: String
)
