package se.raltelin.primetime.models

/**
 * A message of the live game socket. Gson reads its type from the numeric code.
 */
data class MessageModel(
    val messageType: MessageType,
    val challengeOpponentAnswer: ChallengeOpponentAnswer? = null
) {

    /**
     * The answer an opponent gave in a challenge, and who gave it.
     */
    data class ChallengeOpponentAnswer(val answer: Int, val user: Opponent)

    data class Opponent(val userName: String)
}
